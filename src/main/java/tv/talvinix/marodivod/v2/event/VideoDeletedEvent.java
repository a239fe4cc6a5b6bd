package tv.talvinix.marodivod.v2.event;

/**
 * Evènement de suppression de la video
 */
public class VideoDeletedEvent implements Event {
}
