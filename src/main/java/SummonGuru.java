/**
 * Dispatch entry that creates a Guru with a fixed message and reports success.
 */
public class SummonGuru extends Dispatch {

	SummonGuru() {
	}

	public boolean begin(HyperView tView) {
		new Guru("WebGuru() Invoked via Dispatch()");
		return true;
	}
}
