package tv.talvinix.marodivod.v2.event;

/**
 * Evènement de fin de téléchargement d'une vidéo
 */
public class DownloadCompletedEvent implements Event {
}
