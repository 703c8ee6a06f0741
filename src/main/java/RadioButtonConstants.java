/**
 * Shared constants: four label-position codes and two radioFlags bit values.
 */
public interface RadioButtonConstants {
 
byte STRING_ONTOP = 0;
byte STRING_ONBOTTOM = 1;
byte STRING_LEFT     = 2;
byte STRING_RIGHT    = 3;

int RB_SELECTED = 1;
int RB_INGROUP = 2;

}
