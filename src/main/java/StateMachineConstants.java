/**
 * Eight int constants, NIBBLE0 through NIBBLE7, holding 0 to 7 for implementing classes such as
 * StateMachine.
 */
public interface StateMachineConstants {
	public static final int NIBBLE0 = 0;
	public static final int NIBBLE1 = 1;
	public static final int NIBBLE2 = 2;
	public static final int NIBBLE3 = 3;
	public static final int NIBBLE4 = 4;
        public static final int NIBBLE5 = 5;
        public static final int NIBBLE6 = 6;
        public static final int NIBBLE7 = 7;

}
