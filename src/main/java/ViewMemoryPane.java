public class ViewMemoryPane extends TextPane {
	ViewMemoryPane(HyperView tView, int tX, int tY) {
		// Fixed 640 by 200 pane, moved to its position before its contents are loaded.
		super(
			tView,
			" ViewMemory ",
			tX, tY, 640, 200,
			FontBase.hyperConFont12,
			Palette.color[Palette.PURPLE],
			Palette.color[Palette.ORANGE],
			Palette.color[Palette.LIGHT_BLUE],
			Palette.color[Palette.WHITE],
			12, 80, 20);

		move(tX, tY);
		// ViewMemory keeps the file in the working folder; load() reads it from currentDirName.
		currentDirName = System.getProperty("user.dir");
		load("ViewMemory.ipc");
		gobFlags |= 0x200;
	}
}
