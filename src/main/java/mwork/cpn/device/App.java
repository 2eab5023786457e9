/*
 * Plain data holder for an installed app's package, version and notification ID.
 */
package mwork.cpn.device;

public class App {
	public String packageName;
	public int versionCode;
	public String version;
	public String notificationId;
}
