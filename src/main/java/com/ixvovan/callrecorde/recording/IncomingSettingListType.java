package com.ixvovan.callrecorde.recording;

import com.cyrovo.ui.ListedNumber;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Target type given to Gson when reading the stored black list for incoming calls.
 */
public final class IncomingSettingListType extends TypeToken<List<ListedNumber>> {}
