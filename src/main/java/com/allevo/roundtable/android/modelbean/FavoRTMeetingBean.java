package com.allevo.roundtable.android.modelbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.allevo.roundtable.android.utils.list.SlideView;

/**
 * A favourite meeting; slideView is the list row currently showing it and is not part of the JSON.
 */
public class FavoRTMeetingBean extends RTMeetingBean {

    @JSONField(serialize = false, deserialize = false)
    public transient SlideView slideView;
}
