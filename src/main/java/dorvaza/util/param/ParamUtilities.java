package dorvaza.util.param;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility classes for Params, mainly the handling of multiple Params
 *
 */
public class ParamUtilities {
    /**
     *  This method test the object to search in the list and process it to return a List
     *  with all the selected values.<br>
     *  Multiple values are stored such as name+".index". The values are
     *  returned ordered by index; if no value is found, null is returned.
     * @param name Name of the property
     * @param list Values of the properties in that list
     * @return the list of values for the selected Param, or null
     */
    static public Object getValueFor(String name, Map list) {
        // An exact key match wins over indexed keys. A null value yields an empty list, not null,
        // and a stored List is returned as is, not copied.
        if (list.containsKey(name)) {
            Object attributeValue = list.get(name);
            if (attributeValue instanceof List) {
                return attributeValue;
            } // the simple value, so return a new list with the only 1 value
            else {
                List attributeValues = new ArrayList();
                if (attributeValue != null) {
                    attributeValues.add(attributeValue);
                }
                return attributeValues;
            }
        }
        // else, check indexes
        List attributeValues = new ArrayList();
        List multipleValues = new ArrayList();

        Iterator keys = list.keySet().iterator();
        while (keys.hasNext()) {
            String fullName = (String) keys.next();
            String lastName = fullName;
            int firstInt = -1;
            // The name is split at the last dot, so "a.b.2" matches name "a.b" with index 2.
            if ((firstInt = fullName.lastIndexOf(".")) != -1) {
                // Checks the value before the point
                lastName = fullName.substring(0, firstInt);
            } // there are more properties, check name's equality
            // the last name contains a numeric value !!

            if (name.equals(lastName)) {
                // A key with no dot matches only if it equals name, but that case already returned
                // above.
                int index = 0;
                // Note that .0 is like the simple value
                if (firstInt != -1) {
                    String valueStr = fullName.substring(firstInt + 1);
                    // Any key whose prefix matches but whose suffix is not a decimal number is
                    // skipped.
                    try {
                        index = Integer.parseInt(valueStr, 10);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
                multipleValues.add(new MultipleParamValue(index, list.get(fullName)));
            }
        }

        // Array of Properties construction
        if (multipleValues.size() > 0) {
            // Equal indexes keep their map iteration order because Collections.sort is stable.
            Collections.sort(multipleValues, new MultipleValueComparator());
            Iterator iter = multipleValues.iterator();
            while (iter.hasNext()) {
                MultipleParamValue mpv = (MultipleParamValue) iter.next();
                attributeValues.add(mpv.getValue());
            }
        }
        
        // The list is returned as null, not empty, when no indexed key matched.
        return (attributeValues.size() > 0) ? attributeValues : null;
    }
   
    
}
