package com.talvatia.live.dto;

public class MsgBean {
}
