package com.elnenix.nanjingaaa.customview;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts value ranges of a {@link DashboardView} into angles on its arc.
 */
public class DashBoardManager {

    /**
     * @param calibrationList bands given as dial values (min value to max value of the dial)
     * @return the same bands given as start and end angles in degrees, within the dial's sweep
     */
    public static List<AngleBean> calibration2Angle(List<AngleBean> calibrationList, DashboardView dashboardView) {
        float degreesPerValue = (float) dashboardView.getSweepAngle()
                / (dashboardView.getMaxValue() - dashboardView.getMinValue());
        List<AngleBean> angles = new ArrayList<>();
        for (AngleBean bean : calibrationList) {
            float startAngle = dashboardView.getStartAngle() + (bean.getStart() - dashboardView.getMinValue()) * degreesPerValue;
            float endAngle = dashboardView.getStartAngle() + (bean.getEnd() - dashboardView.getMinValue()) * degreesPerValue;
            angles.add(new AngleBean(startAngle, endAngle, bean.getColor()));
        }
        return angles;
    }
}
