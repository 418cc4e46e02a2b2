/*
 * Holds the views of one glucose list row so each is looked up once per inflated row; every field
 * starts null until the code that builds the row fills it.
 */
package com.lorvevan.irissmart;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    public TextView headerView     = null;      // 월 머리글
    public TextView dateView       = null;      // 기록 날짜
    public TextView weekView       = null;      // 요일
    public TextView timeView       = null;      // 기록 시간
    public TextView ampmView       = null;      // 오전/오후
    public TextView glucoseView    = null;      // 혈당
	public ImageView commentImageView = null;
    public TextView commentView    = null;      // 코멘트
	public TextView firmwareView   = null;
}
