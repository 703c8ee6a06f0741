/*
 * Declares the redraw callback ChannelControlPane implements, taking a channel name, graphics and
 * optional byte buffer.
 */
import java.awt.Graphics;
import java.nio.ByteBuffer;

public interface ChannelView {
	public int updateChannelView(String tChannelName, Graphics tGraphics,
			ByteBuffer tBuffer);
}
