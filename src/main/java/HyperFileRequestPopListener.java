/**
* Allows a HyperFileRequestPop to push results to any class
*/

interface HyperFileRequestPopListener
{
	/**
	 * Receives the chosen file's path and name on selection.
	 */
	public void onFileSelect(String path, String name);
}
