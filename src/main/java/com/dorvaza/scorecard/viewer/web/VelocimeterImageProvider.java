package com.dorvaza.scorecard.viewer.web;

import com.dorvaza.web.image.InvalidImageSourceException;
import com.dorvaza.web.image.api.ImageActionListener;
import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRenderRequest;

import dorvaza.wt.velocimeter.Velocimeter;
import dorvaza.wt.velocimeter.VelocimeterDataModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image provider of the portal for an indicator's gauge: the Velocimeter drawn from the gauge_*
 * parameters that VelocimeterWebControl puts into the image URL, at the size asked. Keeps no
 * images: every request carries all the gauge shows.
 */
public class VelocimeterImageProvider implements ImageProvider {

    public BufferedImage getImage(int width, int height, DispatcherRenderRequest request) throws DispatcherException {
        Velocimeter velocimeter = new Velocimeter();
        VelocimeterDataModel model = velocimeter.getModel();
        // "GT" is goal and tolerance (method 0), any other method goal radius and tolerance (1),
        // whose tolerance is the tolerance radius
        String type = parameter(request, "gauge_type");
        if (type != null) {
            // Only "GT" gives method 0; any other non-empty type gives 1, and a missing one leaves
            // the model's own method.
            model.setMethod(type.equals("GT") ? 0 : 1);
        }
        String operation = parameter(request, "gauge_method");
        if (operation != null) {
            model.setOperation(operation);
        }
        // Missing or unreadable numbers become 0, so a bad parameter still draws a gauge.
        model.setValue(number(request, "gauge_value"));
        model.setObjective(number(request, "gauge_goal"));
        model.setGoalRadius(number(request, "gauge_goal_radius"));
        // Must follow setMethod: method 0 reads gauge_tolerance, any other gauge_tolerance_radius.
        model.setMargin(number(request, model.getMethod() == 0 ? "gauge_tolerance" : "gauge_tolerance_radius"));
        // Only the exact text "true" sets these flags; a missing parameter means false.
        model.setToleranceAsPercentage("true".equals(request.getParameter("gauge_tolerance_as_percentage")));
        model.setGoalRadiusAsPercentage("true".equals(request.getParameter("gauge_goal_radius_as_percentage")));

        String label = parameter(request, "gauge_label");
        boolean showValue = "true".equals(request.getParameter("show_value"));
        velocimeter.setLabel(label);
        velocimeter.showValue(showValue);
        // The label area is shown when there is a label or the value is to be shown.
        velocimeter.showLabel(label != null || showValue);
        Color background = color(request, "gauge_bg_color");
        if (background != null) {
            velocimeter.setBackground(background);
        }
        Color foreground = color(request, "gauge_labels_color");
        if (foreground != null) {
            velocimeter.setForeground(foreground);
        }

        Dimension size = velocimeter.getPreferredSize();
        // The smaller ratio keeps the gauge's shape inside the asked size, e.g. preferred 200x100
        // into 300x300 gives min(1.5, 3.0) = 1.5; a zero or negative size draws at the preferred
        // size.
        if (width > 0 && height > 0) {
            velocimeter.setScale(Math.min((double) width / size.width, (double) height / size.height));
            size = new Dimension(width, height);
            velocimeter.setSize(size);
        }
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        velocimeter.paintComponent(g);
        g.dispose();
        return img;
    }

    /** The parameter's text, null when it is missing or empty. */
    private static String parameter(DispatcherRenderRequest request, String name) {
        String value = request.getParameter(name);
        // Empty counts as missing, so "" never reaches parseFloat or Color.decode.
        return value == null || value.length() == 0 ? null : value;
    }

    /** The parameter as a number, 0 when it is missing or no number (as the desktop gauge reads). */
    private static float number(DispatcherRenderRequest request, String name) {
        String value = parameter(request, name);
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The parameter as a colour (#RRGGBB, 0xRRGGBB or decimal), null when it is none. */
    private static Color color(DispatcherRenderRequest request, String name) {
        String value = parameter(request, name);
        try {
            return value == null ? null : Color.decode(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Adds nothing: the gauge is drawn from the request alone. */
    public String addImage(Object source, ImageActionListener listener) throws InvalidImageSourceException {
        // Returns null as the id since nothing is stored; removeImage and processAction have
        // nothing to act on.
        return null;
    }

    public void removeImage(String id) {
    }

    public void processAction(String id, DispatcherActionRequest request) throws DispatcherException {
    }
}
