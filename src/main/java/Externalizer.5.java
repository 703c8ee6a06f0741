public class Externalizer extends BasicPane implements DataConstants {
	static final String[] pointerGlobalStackString = {"Pointer", "Global", "Stack"};
	static final String[] externaliazableOptimumBinaryString = {" java.io.externaliazable ", " Optimal Binary "};

	GetString outFileGetString;
	BasicPane popPane;

	Gadget saveFileGadget;
	Gadget abortSaveGadget;

	RadioButton cSource;
	RadioButton jSource;

	RadioGroup pgsGroup;
	RadioGroup jhExtern;


	class AbortExternalizerSouceDispatch extends Dispatch {
		@Override
		public boolean begin(HyperView tView) {
			// Clears the 0x200 bit that the generate dispatch sets on popPane and sets bit 2 of
			// gobFlags2; the Save and Abort gadgets keep their own 0x200 bits.
			popPane.gobFlags &= ~0x200;
			popPane.gobFlags2 |= 2;
			return true;
		}
	}

	class GetObjectRegistryDispatch extends Dispatch {
		ObjectRegistryPane objectRegistryPane;

		@Override
		public boolean begin(HyperView tView) {
			tView.curFont = 3;
			objectRegistryPane = new ObjectRegistryPane(tView);

			objectRegistryPane.graphics.setColor(tView.color[1]);

			// Flags are changed only after runView returns, using the same bit pattern as the
			// abort dispatch.
			tView.runView();
			objectRegistryPane.gobFlags &= ~0x200;
			objectRegistryPane.gobFlags2 |= 2;
			return true;
		}
	}

	class GenerateExternalizerSourceCodeDispatch extends Dispatch {
		@Override
		public boolean begin(HyperView tView) {
			tView.curFont = 3;
			// Each run replaces popPane and the input fields, so abort and save act only on the
			// most recently opened pane.
			popPane = new BasicPane(tView, 260, 250);
			popPane.move(197, 140);

			popPane.graphics.setColor(tView.color[1]);
			popPane.graphics.setFont(FontBase.hyperConFont12);
			popPane.graphics.drawString("Output file name", 20, 18);

			outFileGetString = new GetString(tView, 6, 25, 30);
			popPane.addGob(outFileGetString);
			// Java source starts selected; C source starts unselected.
			jSource = new RadioButton(tView, 6, 48, " Java  source ");
			jSource.setSelected();
			popPane.addGob(jSource);
			cSource = new RadioButton(tView, 138, 48, " 'C' source ");
			popPane.addGob(cSource);

			pgsGroup = new RadioGroup(tView, " Source Reference model ", 23, 73, pointerGlobalStackString);
			popPane.addGob(pgsGroup);
			pgsGroup.setSelect(2);

			jhExtern = new RadioGroup(tView, " External Type ", 19, 158, externaliazableOptimumBinaryString);
			popPane.addGob(jhExtern);
			jhExtern.setSelect(1);

			curView.curFont = 2;
			saveFileGadget = new Gadget(tView, " Save ", 5, 222);
			popPane.addGob(saveFileGadget);
			saveFileGadget.addDispatch(new SaveExternalizerSouceDispatch());

			abortSaveGadget = new Gadget(tView, " Abort ", 195, 222);
			popPane.addGob(abortSaveGadget);
			abortSaveGadget.addDispatch(new AbortExternalizerSouceDispatch());

			saveFileGadget.gobFlags |= 0x200;
			abortSaveGadget.gobFlags |= 0x200;
			popPane.gobFlags |= 0x200;
			return true;
		}

	}

}
