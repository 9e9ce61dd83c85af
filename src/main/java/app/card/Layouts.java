package app.card;

/**
 * Layout resource identifiers of the card screens. The camera screen is the layout whose views
 * (cameraPreview, imageCamera, imageHint, textHint, viewCoverTop, viewCoverBottom) it looks up.
 */
public final class Layouts {
    public static final int id_card_check_activity_id_card_check_camera = R.layout.id_card_check_screen_id_card_check_camera;
}
