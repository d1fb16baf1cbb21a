package h7

/** R8-shrunk project model: a settings choice handed to its change callback (ScreenLambda2 16); its members are not recovered. */
class b_2
