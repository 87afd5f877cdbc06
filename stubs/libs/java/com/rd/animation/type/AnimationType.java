// Stand-in for the PageIndicatorView library (com.rd): no registry reachable here serves it.
// The stand-in draws no animation; the type is only kept.
package com.rd.animation.type;

public enum AnimationType {
    NONE,
    THIN_WORM
}
