package com.lorvevan.irissmart;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of view references; every field is null until its user sets it.
 */
class ViewHolder
{
    public TextView nameView       = null;      // 이름
    public TextView dateView       = null;      // 기록 날짜
    public TextView timeView       = null;      // 기록 시간
    public TextView glucoseView    = null;      // 혈당
    public TextView unitView       = null;      // 단위
    public TextView commentView    = null;      // 코멘트
	public ImageView commentImageView = null;
    public TextView serialView     = null;      // serial number
	public TextView firmwareView   = null;
}
