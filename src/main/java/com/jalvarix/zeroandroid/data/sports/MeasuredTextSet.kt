package com.jalvarix.zeroandroid.data.sports

/**
 * The measured texts of a sports stage of the sync tour. The sync tour's state
 * (animspec.SyncTourState) has a slot for one and fills it with none.
 */
class MeasuredTextSet
