package com.lorvevan.irissmart;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

///////////////////////////////////////////////////////////////////////////////
/// 측정결과 기록 수정 - 커멘트 수정화면
///////////////////////////////////////////////////////////////////////////////
public class DisclosureModifyActivity extends Activity {
    
    // 해당 기록 DB Helper 
    DisclosureModifyDbHelper dbHelper;

    // 측정기 부가 정보 문자열 변수
    String tempValue = "", advalue = "", serialNumber = "", fwVersion = "";

    // 단위 출력 뷰
    TextView unitTextView;
    
     // 혈당정보 출력 뷰 
    TextView glcResultView;
    
    // 시간 출력 뷰
    TextView timeView;
    
     // 날짜 출력 뷰 
    TextView dateView;
    
     // 이미지 출력 뷰 
    ImageView resultIconView;
    
    // 커멘트 출력 뷰
    TextView commantView;
    
     // 커멘트 편집 뷰
    EditText commantEditView;
    
    // 타이틀 출력 뷰
    TextView titleView;
    LinearLayout selectedImageLayout;
    LinearLayout imageLayout;
    LinearLayout commantLayout;

    // 측정시간 milisecond 값
    long dateTime;

    // 혈당 값 변수
    int glucose;

    // 커멘트 이미지 타입 변수
    String commantImage = "", savedCommantImage = "";
    
     // 커멘트 내용 문자열 변수
    String savedCommant = "", commant = "";
    
    String unusedText1 = "" ,unusedText2 = "", unusedText3 ="";

    String unit = "";
    int position = 0;


    //*************************************************************************
    // 측정결과 기록을 수정하는 메쏘드     
    //*************************************************************************
    public void updateRecord() {

        // MODIFY 액티비티 해당기록 Database Helper 생성 
        dbHelper = new DisclosureModifyDbHelper(this, this);
        
        // open the database
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The comment is read from the edit field at save time. The commant field only holds the
        // loaded text.
        TextView commantEdit = (TextView) findViewById(R.id.commantEditText);
        
        // 입력된 전송 기록 내용을 기록장에 입력하기 위한 Value 생성
        ContentValues values = new ContentValues();

        // 전송된 Data 정보를 입력한다.
        values.put("date", dateView.getText().toString());
        values.put("time", timeView.getText().toString());
        // glucose is the raw value loaded from the row, not the converted mmol/L text on screen,
        // so saving never changes the stored reading.
        values.put("glc", String.format("%d", glucose));
        values.put("commantImage", commantImage);
        
        // 수정된 커멘트 내용을 입력한다.
        values.put("commant", commantEdit.getText().toString());
        // dateTime also selects the row in the update below. Every row with this exact millisecond
        // value is rewritten, so it must be the value loaded by loadRecord.
        values.put("dateTime", dateTime);
        values.put("unit", unit);
        values.put("advalue", advalue);
        values.put("tempvalue", tempValue);
        values.put("fwver", fwVersion);
        values.put("serialNum", serialNumber);
        
        // 해당 기록을 수정한다.
        db.update("glcTable", values, "dateTime=" + Long.toString(dateTime), null);

        // close the database
        dbHelper.close();
    }


    //*************************************************************************
    // loadRecord - Intent로 넘어온 position의 해당 측정값을 표시
    //*************************************************************************
    public void loadRecord(int position)   
    {
        // MODIFY 액티비티용 Database Helper 생성
        dbHelper = new DisclosureModifyDbHelper(this, this);
        // position is a zero-based index into the rows sorted newest first. A fresh cursor sits
        // before the first row, so move(position + 1) lands on that index. If position is past the
        // end, move returns false and every field keeps its current value, which on a fresh screen
        // is glucose 0 and empty strings.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // DB에서 측정값 읽는다. date, time, glc, commantimage, commant, datetime, unit, advalue, tempvalue, fwver, serialnum 값을 읽는다.
        Cursor cursor = db.rawQuery(
                "SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc",
                null);

        // 커서 이동하며....
        if(cursor.move(position + 1))
        {
            // 혈당 값 읽는다.
            String glucoseText = cursor.getString(2);

            // Commant Image 값 읽는다.
            String commantImageText = cursor.getString(3);

            // Commant 내용 읽는다.
            String commantText = cursor.getString(4);

            // 시간 milisecond 단위 읽는다.
            long msTime = cursor.getLong(5);
            // The glc column must hold plain integer text, because Integer.parseInt below throws
            // NumberFormatException on anything else, including null.
            String unitText  = cursor.getString(6);
            advalue = cursor.getString(7);
            tempValue = cursor.getString(8);
            fwVersion = cursor.getString(9);
            serialNumber = cursor.getString(10);

            // 읽은 데이터 적용시킨다.
            glucose = Integer.parseInt(glucoseText);
            dateTime = msTime;
            commantImage = commantImageText;
            // These saved copies are what the back button restores. Only commantImage and the edit
            // field change while the user edits.
            savedCommantImage = commantImageText;
            commant = commantText;
            savedCommant = commantText;

            // Here unit is the record's sample type, compared with "blood" below. It is not the
            // display unit, which comes from preferences.
            unit = unitText;
        } 

        // 커서 닫고 Db 헬퍼 닫는다.
        cursor.close();
        dbHelper.close();

        // 설정 mg/dL or mmol/L 값 읽는다.
        final String UnitSetting = getSharedPreferences("IRISSMART", MODE_PRIVATE)
                .getString("UnitSet", "mg/dL");

        // 관련 필드네 mg/dL or mmol/L 값 표시..
        unitTextView = (TextView) findViewById(R.id.unitText);
        // The shown unit label and the conversion below follow the "UnitSet" preference, which
        // defaults to mg/dL. The stored glucose stays a raw integer either way.
        unitTextView.setText(UnitSetting);

        // 혈당정보 표시
        glcResultView = (TextView) findViewById(R.id.glcResult);

        // mmol 설정일 경우 아래의 규칙에 의해 mmol 값으로 계산 표시한다.
        // The mmol/L value is the raw value / 18. For example, 180 gives 10.0, 10 gives 0.56 shown
        // as 0.6, 9 gives 0.5 and shows LOW, and 600 gives 33.33 and shows HIGH. In mg/dL, 600 is
        // still shown as a number and 601 is HIGH.
        if (UnitSetting.equals("mmol/L")) {
            float fmmoll = (float) (glucose / 18.0);

            // 33.3 보다 큰 경우
            if (fmmoll > 33.3)
                glcResultView.setText("HIGH");

            // < 0.5 이하 일 경우
            else if (fmmoll <= 0.5)
                glcResultView.setText("LOW");

            // 일반적인 경우 !
            else
                glcResultView.setText(String.format("%.1f", fmmoll));
            
            // mg/dL 시스템 설정시
        } else {
            // 600 mg/dl 보다 큰경우 HIGH 로 표시
            if (glucose > 600)
                glcResultView.setText("HIGH");
            
            // 10 mg/dl 보다 작은 경우 LOW 로 표시
            else if (glucose <= 9)
                glcResultView.setText("LOW");
            
            // 그 이외의 값인경우 ~!
            else
                glcResultView.setText(String.format("%d", glucose));
        }
        
        // Blood or Control Solution 아이콘 이미지 표시 
        ImageView mbcImageView = (ImageView) findViewById(R.id.resultBCIcon);

        // Any other unit value, including an empty one when no row was loaded, shows the control
        // solution icon.
        if (unit.equals("blood"))
            mbcImageView.setBackgroundResource(R.drawable.bloodtesticon);
        else
            mbcImageView.setBackgroundResource(R.drawable.controltesticon);

        // 시간 형식 구성 
        String time = DateUtils.formatDateTime(this, dateTime,
                DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_SHOW_TIME);
        // updateRecord writes the time and date texts set here back verbatim, so the stored date
        // and time become these locale-formatted strings.
        timeView = (TextView) findViewById(R.id.timeText);
        timeView.setText(time);

        // 날짜 설정 부분 
        String date = DateUtils.formatDateTime(this, dateTime, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        dateView = (TextView) findViewById(R.id.dateText);
        dateView.setText(date);

        // 커멘트 편집 부분 
        commantView = (TextView) findViewById(R.id.commant);

        // 커멘트 이미지 타입별로 표시
        // premeal/postmeal/medicine/exercise/stress -> resultIcon View에 설정
        resultIconView = (ImageView) findViewById(R.id.resultMBCIcon);
        
        // These five keys must match the ones mOnClick writes and PinnedListViewAdapter reads. An
        // unknown key is shown as raw text, with the icon left as set in the layout.
        if (commantImage.equals("PREMEAL")) {
            resultIconView.setBackgroundResource(R.drawable.premealicon);
            commantView.setText(getString(R.string.PremealText));
            
        // POSTMAEL
        } else if (commantImage.equals("POSTMEAL")) {
            resultIconView.setBackgroundResource(R.drawable.postmealicon);
            commantView.setText(getString(R.string.PostmealText));
            
        // EXERCISE
        } else if (commantImage.equals("EXERCISE")) {
            resultIconView.setBackgroundResource(R.drawable.exerciseicon);
            commantView.setText(getString(R.string.ExerciseText));
            
            // Medicine 
        } else if (commantImage.equals("MEDICINE")) {
            resultIconView.setBackgroundResource(R.drawable.medicineicon);
            commantView.setText(getString(R.string.MedicineText));
            
            // STRESS 
        } else if (commantImage.equals("STRESS")) {
            resultIconView.setBackgroundResource(R.drawable.stressicon);
            commantView.setText(getString(R.string.StressText));

            // 그 외의 경우 커멘트 이미지 문자열을 그대로 표시한다.
        } else
            commantView.setText(commantImage);
        
        // updateRecord saves whatever this field holds, not the commant field, so the prefilled
        // text is kept unless the user edits it.
        commantEditView = (EditText) findViewById(R.id.commantEditText);
        commantEditView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        commantEditView.setTextColor(getResources().getColor(R.color.gray));
        commantEditView.setText(commant);
        commantLayout = (LinearLayout) findViewById(R.id.commantLayout);
        commantLayout.setVisibility(View.VISIBLE);
        imageLayout = (LinearLayout) findViewById(R.id.comImageLayout);

        Log.d("My Tag", "serialNumber : " + serialNumber);
        Log.d("My Tag", "fwversion : " + fwVersion);
    }

    /**
     * Category buttons only change commantImage and the preview. Nothing reaches the database
     * until dmNextBtn. This needs loadRecord to have run first, since it uses the views loadRecord
     * looks up.
     */
    public void mOnClick(View v) {
        Intent dmintent;

        switch (v.getId()) {
         case R.id.disclosurePremealBtn:
              resultIconView.setBackgroundResource(R.drawable.premealicon);
              commantImage = "PREMEAL";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.PremealText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
              break;
         case R.id.disclosurePostmealBtn:
              resultIconView.setBackgroundResource(R.drawable.postmealicon);
              commantImage = "POSTMEAL";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.PostmealText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
              break;
         case R.id.disclosureExerciseBtn:
              resultIconView.setBackgroundResource(R.drawable.exerciseicon);
              commantImage = "EXERCISE";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.ExerciseText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
              break;

         case R.id.disclosureMedicineBtn:
              resultIconView.setBackgroundResource(R.drawable.medicineicon);
              commantImage = "MEDICINE";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.MedicineText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
              break;

         case R.id.disclosureStressBtn:
              resultIconView.setBackgroundResource(R.drawable.stressicon);
              commantImage = "STRESS";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.StressText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
              break;

         case R.id.resultMBCIcon:
              // Tapping the shown icon clears the category. The empty string is saved as-is and
              // later matches none of the five keys.
              resultIconView.setBackgroundResource(0);
              commantImage = "";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText("");
              break;

         case R.id.dmNextBtn:
              // Saving happens before navigation so the edit is stored before the list screen
              // comes back.
              updateRecord();
              dmintent = new Intent(this, DisclosureActivity.class);

              // target position 을 보낸다.
              dmintent.putExtra("position", position);
              
              // 기록장 화면으로 이동한다.
              dmintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              // CLEAR_TOP finishes the activities above an existing DisclosureActivity in the
              // task, including this one. SINGLE_TOP hands the intent to that instance instead of
              // creating a new one.
              startActivity(dmintent);

              // 화면 전환 애니메이션 설정 
            overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_exit);
            break;

        // Back never calls updateRecord. The views are reset to the loaded values and the edits
        // are dropped.
        case R.id.dmBackBtn:

          // 저장된 commantImage 복원한다.
          if (savedCommantImage.equals("PREMEAL")) {
              resultIconView.setBackgroundResource(R.drawable.premealicon);
              commantImage = "PREMEAL";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.PremealText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
          }
          
          // POSTMEAL restore
          else if (savedCommantImage.equals("POSTMEAL")) {
              resultIconView.setBackgroundResource(R.drawable.postmealicon);
              commantImage = "POSTMEAL";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.PostmealText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
          }
          
          // EXERCISE RESTORE
          else if (savedCommantImage.equals("EXERCISE")) {
              resultIconView.setBackgroundResource(R.drawable.exerciseicon);
              commantImage = "EXERCISE";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.ExerciseText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
          }
          
          // MEDICINE RESTORE
          else if (savedCommantImage.equals("MEDICINE")) {
              resultIconView.setBackgroundResource(R.drawable.medicineicon);
              commantImage = "MEDICINE";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.MedicineText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
          }
          
          // STRESS RESOTE 
          else if (savedCommantImage.equals("STRESS")) {
              resultIconView.setBackgroundResource(R.drawable.stressicon);
              commantImage = "STRESS";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText(R.string.StressText);
              commantView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
          }
          
          // 그 외의 경우 ~~!
          else {
              // Any saved value other than the five keys, including an empty one, clears the icon
              // and label.
              resultIconView.setBackgroundResource(0);
              commantImage = "";
              commantView.setTextColor(getResources().getColor(R.color.black));
              commantView.setText("");
          }
          
          // 입력한 커멘트도 Restore 시킨다.
          commantEditView.setText(savedCommant);

          
          dmintent = new Intent(this, DisclosureActivity.class);
          // The same position received in onCreate is passed back, as in the Next case.
          dmintent.putExtra("position", position);
          dmintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(dmintent);

          
          overridePendingTransition(R.anim.zoom_exit, R.anim.zoom_exit);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;

        // 액티비티 컨텐츠 입력 xml 지정 
        setContentView(R.layout.activity_disclosure_modify);

        // screen의 화면 비율에 맞춰서 글자 크기 조절
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float screenHeigh = getWindowManager().getDefaultDisplay().getHeight();

        float density = outMetrics.density;
        float dpHeigh = getWindowManager().getDefaultDisplay().getHeight()
                / density;
        float dpWidth = getWindowManager().getDefaultDisplay().getWidth()
                / density;

        float density2 = 720.0f;
        float density3 = (float) (density2 / outMetrics.densityDpi);

        // screen width in inches
        int widthInches = getWindowManager().getDefaultDisplay()
                .getWidth()
                / outMetrics.densityDpi;

        // 타이틀 뷰 
        titleView = (TextView) findViewById(R.id.dmTitleText);
        // The size is (width in px / densityDpi, integer division) * 15 sp. For example, 720 px at
        // 320 dpi gives 2 and so 30 sp, while 1080 px at 480 dpi gives 2.25, truncated to 2.
        titleView.setTextSize(widthInches * 15);

        selectedImageLayout = (LinearLayout) findViewById(R.id.selComImageLayour);
        imageLayout = (LinearLayout) findViewById(R.id.comImageLayout);
        commantLayout = (LinearLayout) findViewById(R.id.commantLayout);
        intent = getIntent();

        // position
        position = intent.getIntExtra("position", 0);

        // loadRecord must follow setContentView, since it finds its views by id, and it must
        // follow reading position.
        loadRecord(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_disclosure_modify, menu);
        return true;
    }

}
