package unnamed;

/**
 * Order in which queued image loads run; LIFO shows the rows that came on screen last first.
 */
public enum QueueProcessingType {
    LIFO
}
