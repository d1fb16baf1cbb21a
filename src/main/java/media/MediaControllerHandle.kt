package media

import androidx.media3.session.MediaController

/** The app's MediaController of the playback service's session, as a controller output holds it. */
class MediaControllerHandle(val controller: MediaController)
