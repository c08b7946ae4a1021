package filter;

/** The preview filters: NONE shows the camera as it is, GREENVY is the night-vision green. */
public enum FilterType {
    NONE,
    GREENVY
}
