package consent.form;

/**
 * Why loading or showing a consent form, or updating the consent information, failed.
 */
public class ConsentError {
}
