/*
 * Callback that receives the populated DeviceInfo once DeviceInfoTask finishes.
 */
package mwork.cpn.device;

public interface DeviceInfoListener {
	public void deviceInfoReadCompleted(DeviceInfo deviceInfo);
}
