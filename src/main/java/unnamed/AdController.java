package unnamed;

/**
 * Contract to attach action and impression listeners to an ad source and to start or stop it.
 */
public interface AdController {
	public void setAdListener(ActionCallback actionListener);
	public void setImpressionListener(ImpressionListener impressionListener);
	public void start();
	public void stop();
}
