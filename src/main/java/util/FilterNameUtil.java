package util;

import filter.FilterType;

/** The filters the filter panel lists, in order, and the label shown for each. */
public class FilterNameUtil {
    public static final FilterType[] filterTypes = {FilterType.NONE, FilterType.GREENVY};

    public static String getFilterName(FilterType filterType) {
        switch (filterType) {
            case GREENVY:
                return "Greenvy";
            default:
                return "Original";
        }
    }
}
