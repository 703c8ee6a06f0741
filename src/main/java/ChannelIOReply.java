/**
 * Each list handler returns a long status. The link field is implicitly static final, so it is
 * always null.
 */
public interface ChannelIOReply {
	// Stream output
	public Linkable link = null;

	/**
	 * processChannelInput
	 * 
	 * @access public
	 * @param HyperLinkedList
	 *            tInput
	 * @return long status
	 */
	public long processChannelInput(HyperLinkedList tInput);

	/**
	 * ProcessChannelOutput
	 * 
	 * @access public
	 * @param HyperLinkedList
	 *            tOutput
	 * @return long status
	 */
	public long processChannelOutput(HyperLinkedList tOutput);

	/**
	 * channelCleanup
	 * 
	 * @access public
	 * @return void
	 */
	public void channelCleanup();
} // end class ChannelIOReply
