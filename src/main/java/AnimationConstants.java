/**
 * Bit flags for AnimGob.animationFlags; callers OR them together.
 */
public interface AnimationConstants
{
    /*     animationFlags  */
    static final int  ANIM_LOADED     = 0x01;  // animation has been loaded
    static final int  COLLISION_ENA   = 0x02;  // check animation for collisions
}
