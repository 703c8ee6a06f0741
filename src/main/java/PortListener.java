/**
 * Linkable entry whose onPortChange hook does nothing unless overridden.
 */
public class PortListener extends Linkable {

void onPortChange(int tPortNumber, int tNewValue) {
   }

 }
