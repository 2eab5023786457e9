package mwork.cpn.rater;

/**
 * Names the log tag of MWorkHelper.openUri.
 */
public class RatingHelper {
}
