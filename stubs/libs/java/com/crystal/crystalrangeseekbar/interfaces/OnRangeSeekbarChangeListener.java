// Stand-in for the CrystalRangeSeekbar library (com.crystal.crystalrangeseekbar): no registry
// reachable here serves it. Told the selected range whenever it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
