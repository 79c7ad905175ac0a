/*
 * Non-cancelable dialog that shows exam instructions in a language picked from a spinner, using
 * assessor or user text depending on the flag given at construction. onCreate inflates the layout
 * and attaches the click listener set earlier to the start button. It then fills the spinner from
 * StorageHelper's language list and only afterwards installs the view. For this reason,
 * setClickListener must be called before the dialog is first shown.
 */
package com.pelnodor.app_lite.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.adapter.LanguageSpAdapter;
import com.pelnodor.app_lite.model.LanguageResponse;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.StorageHelper;

import java.util.ArrayList;

public class InstructionDialog extends Dialog {

    private View.OnClickListener listener;
    private boolean isAssessor;
    private Spinner spLanguage;

    public InstructionDialog(@NonNull Context context,boolean isAssessor) {
        super(context, R.style.InstructionTheme);
        this.isAssessor=isAssessor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_instruction, null);
        Button button = v.findViewById(R.id.btn_start_theory);
        // The listener is read only once, here; a setClickListener call after the dialog is
        // created does not reach the button.
        button.setOnClickListener(listener);
        button.setText(AppLanguageHelper.getInstance().getAppText("next"));
        spLanguage=v.findViewById(R.id.sp_instruction_language);
        ((TextView)v.findViewById(R.id.title_instruction)).setText(AppLanguageHelper.getInstance().getAppText("instruction"));
        // Called before setContentView, so the spinner comes from the inflated view rather than
        // from the dialog.
        setLanguage();
        setContentView(v);
        setCancelable(false);
    }

    private void setLanguage(){
        ArrayList<LanguageResponse> languageList=new ArrayList<>();
        // Copied into a new list, so the adapter works on its own list.
        languageList.addAll(StorageHelper.getInstance().getLanguageList());
        final LanguageSpAdapter spAdapter = new LanguageSpAdapter(getContext(), languageList);
        if(spLanguage==null){
            return;
        }
        spLanguage.setAdapter(spAdapter);
        // Selecting item 0 makes the listener fill in the first language's instructions once the
        // spinner reports its selection.
        spLanguage.setSelection(0);
        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LanguageResponse languageResponse=spAdapter.getItem(position);
                if(languageResponse==null){
                    return;
                }
                String instruction="";
                if(isAssessor){
                    instruction=languageResponse.getAssessorInstruction();
                }else {
                    instruction=languageResponse.getUserInstruction();
                }
                // The stored text holds literal backslash-n and backslash-u2022 sequences. These
                // become real line breaks and Unicode character U+2022 followed by a space, so
                // Step\nGo shows on two lines.
                if(!TextUtils.isEmpty(instruction)){
                    ((TextView)InstructionDialog.this.findViewById(R.id.text_instruction)).setText(instruction.replace("\\n","\n").replace("\\u2022","\u2022 "));
                }else {
                    // A language without instructions falls back to the first entry, and a toast
                    // names the language that is missing.
                    spLanguage.setSelection(0);
                    Toast.makeText(getContext(),"Instructions in "+languageResponse.getLanguageName() +" language is not provided",Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
