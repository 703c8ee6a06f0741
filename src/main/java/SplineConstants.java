// Localized "constants" used by Spline
public interface SplineConstants
{
    // Spline.flags bits
    int XPLANE_ENA=0x01;    // When set allows the gob to move along the x axis
    int YPLANE_ENA=0x02;    // When set allows the gob to move along the y axis
    int ZPLANE_ENA=0x04;    // When set allows the gob to move along the z axis
    int PATH_LINE_ENA=0x08; // Used for creating the flag that says to draw path
    int TRACE_LINE_ENA=0x10;    // Draw the line that the gob has traced
    int EDIT_ENA=0x20;    // When set allows you to edit spline points - toggle
    int SPLINE_ON=0x40;    // When set enables function splineNextXY() - toggle
    int STOP_AT_END=0x80;    // When set splineNextXY stops the gob when it hits end point(1)
    int BOUNCE_AT_END=0x100;    // When set splineNextXY bounces like billiard ball off bounds(2)
    int COLLIDE_AT_END=0x200;    // When set splineNextXY lets splineNextXY collide(3)
    int WRAP_AT_END=0x400;    // when set Gob wraps around from end to beginning and rev.
    /**
     * Set by the three-array constructor and by ZBufferEna; ZBufferDisable clears it and sets
     * AT_TARGETZ instead.
     */
    int SP_ZBUFFER_ENA=0x800;    // when on means to include z-buff calculations
    int AT_TARGETX=0x1000;    // true when the x-target is reached
    int AT_TARGETY=0x2000;    // true when the y-target is reached
    int AT_TARGETZ=0x4000;    // true when the z-target is reached
    int SP_FORWARD=0x8000;    // true when forward else reverse
    /**
     * Equals 0x7000; having only some of the three target bits does not count as arrived.
     */
    int ARRIVED=AT_TARGETZ|AT_TARGETY|AT_TARGETX; // true when the target is reached
    /**
     * Equals 0x780, covering the four end behaviours, so they can be tested or cleared with one
     * mask.
     */
    int END_LOGIC=STOP_AT_END|BOUNCE_AT_END|COLLIDE_AT_END|WRAP_AT_END; // All of the end logic flags OR together
}
