package h7

/** R8-shrunk project model: a settings choice handed to its change callback (ScreenLambda2 15); its members are not recovered. */
class e_2
