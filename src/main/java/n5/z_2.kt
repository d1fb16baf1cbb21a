package n5

import androidx.media3.session.MediaController

// media3's MediaController under the shrunk name ControllerReleaseJob imports.
typealias z_2 = MediaController
