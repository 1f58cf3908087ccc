package com.zk.common.web;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.TypeConversionException;

/**
 * Stand-in for the platform: binds request dates written "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
 * "yyyy-MM-ddTHH:mm" (a datetime-local field) or "yyyy-MM-dd" (registered in xwork-conversion.properties).
 */
public class DateConverter extends StrutsTypeConverter {

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};

    @SuppressWarnings("rawtypes")
    public Object convertFromString(Map context, String[] values, Class toClass) {
        if (values[0] == null || values[0].trim().isEmpty()) {
            return null;
        }
        for (String format : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(values[0].trim());
                if (sdf.format(date).length() == values[0].trim().length()) {
                    return date;
                }
            } catch (ParseException e) {
                // try the next format
            }
        }
        throw new TypeConversionException("not a date: " + values[0]);
    }

    @SuppressWarnings("rawtypes")
    public String convertToString(Map context, Object o) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
    }
}
