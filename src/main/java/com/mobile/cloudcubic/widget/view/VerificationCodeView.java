/*
 * Six one-character EditText fields collect a six-character code, with an underline view per field
 * that is highlighted while that field is active. Focus moves forward as each field is filled and
 * backward on delete. Every text change updates the running count codeLength and calls goCode.
 * goCode reports to the CodeChangeListener: true with the joined code once the count reaches six,
 * otherwise false with "-1". Setup happens in onFinishInflate, so the view works only when
 * inflated from XML.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

public class VerificationCodeView extends LinearLayout implements View.OnKeyListener, View.OnFocusChangeListener {
    private EditText codeA, codeB, codeC, codeD, codeE, codeF;
    private View lineA, lineB, lineC, lineD, lineE, lineF;
    /**
     * Optional. While it is null, goCode reports nothing.
     */
    private CodeChangeListener codeChangeListener;

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the last value built by getCode, which is the only writer.
     */
    private String code;

    /**
     * A running tally, not recomputed from the fields. Each watcher adds one when its field
     * reaches one character and subtracts one on any other change. It therefore matches the number
     * of filled fields only while every change moves a field between empty and one character.
     */
    private int codeLength = 0;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached only here, so every field and line below is null until inflation
        // from XML finishes.
        LayoutInflater.from(getContext()).inflate(R.layout.verification_code, this);
        codeA = (EditText) findViewById(R.id.a);
        codeB = (EditText) findViewById(R.id.b);
        codeC = (EditText) findViewById(R.id.c);
        codeD = (EditText) findViewById(R.id.d);
        codeE = (EditText) findViewById(R.id.e);
        codeF = (EditText) findViewById(R.id.f);

        lineA = findViewById(R.id.line_a);
        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);
        lineE = findViewById(R.id.line_e);
        lineF = findViewById(R.id.line_f);

        // The focus listener highlights each field's underline while that field has focus,
        // separately from the text watchers.
        codeA.setOnFocusChangeListener(this);
        codeB.setOnFocusChangeListener(this);
        codeC.setOnFocusChangeListener(this);
        codeD.setOnFocusChangeListener(this);
        codeE.setOnFocusChangeListener(this);
        codeF.setOnFocusChangeListener(this);

        // codeA gets no key listener because there is no earlier field to move back to.
        codeB.setOnKeyListener(VerificationCodeView.this);
        codeC.setOnKeyListener(VerificationCodeView.this);
        codeD.setOnKeyListener(VerificationCodeView.this);
        codeE.setOnKeyListener(VerificationCodeView.this);
        codeF.setOnKeyListener(VerificationCodeView.this);

        codeA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly one character counts as filled, which moves focus to codeB and
                // highlights its underline. Any other change, including clearing the field, lowers
                // the count.
                if (s.toString().length() == 1) {
                    requestEtFocus(codeB);
                    setLineColor(lineB);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }

                // Typing 1 through 6 into fields A to F raises codeLength from 1 to 6. Only the
                // sixth call reports true with "123456"; each earlier call reports false with
                // "-1".
                goCode();

            }
        });
        codeB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestEtFocus(codeC);
                    setLineColor(lineC);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
                goCode();
            }
        });

        codeC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestEtFocus(codeD);
                    setLineColor(lineD);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
                goCode();
            }
        });

        codeD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestEtFocus(codeE);
                    setLineColor(lineE);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
                goCode();
            }
        });
        codeE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestEtFocus(codeF);
                    setLineColor(lineF);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
                goCode();
            }
        });

        codeF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field has no next field, so filling it only updates the count.
                if (s.length() == 1) {
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
                goCode();
            }
        });

        // Starts on the first field with its underline highlighted.
        requestEtFocus(codeA);
        setLineColor(lineA);


    }

    /**
     * Runs after every text change, so the listener gets a result on each keystroke, not only when
     * the code is complete.
     */
    private void goCode() {
        if (codeChangeListener != null)
            if (codeLength == 6) {
                codeChangeListener.codeResult(true, getCode());
            } else {
                codeChangeListener.codeResult(false, "-1");
            }
    }

    private void requestEtFocus(EditText editText) {
        editText.requestFocus();
    }

    /**
     * Resets all six underlines to hintColor and then highlights v, so at most one underline is
     * buleSky after the call.
     */
    private void setLineColor(View v) {
        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));

        v.setBackgroundColor(getResources().getColor(R.color.buleSky));

    }

    /**
     * Keeps each underline in step with focus, including focus moved by tapping a field directly.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.a:
                if (hasFocus) {
                    lineA.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }

                break;

            case R.id.b:
                if (hasFocus) {
                    lineB.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }

                break;

            case R.id.c:
                if (hasFocus) {
                    lineC.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }

                break;
            case R.id.d:
                if (hasFocus) {
                    lineD.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }

                break;
            case R.id.e:
                if (hasFocus) {
                    lineE.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }

                break;
            case R.id.f:
                if (hasFocus) {
                    lineF.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }

                break;

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acts only on the key-down of delete, so one press moves back one field.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.b:
                    // Delete in an empty field moves focus to the previous field and clears it.
                    // That field's watcher then lowers codeLength and calls goCode. Delete in a
                    // non-empty field is left to the EditText.
                    if (!isValue(codeB)) {
                        requestEtFocus(codeA);
                        if (isValue(codeA)) codeA.setText("");
                    }

                    break;

                case R.id.c:
                    if (!isValue(codeC)) {
                        requestEtFocus(codeB);
                        if (isValue(codeB)) codeB.setText("");
                    }
                    break;
                case R.id.d:
                    if (!isValue(codeD)) {
                        requestEtFocus(codeC);
                        if (isValue(codeC)) codeC.setText("");
                    }
                    break;

                case R.id.e:
                    if (!isValue(codeE)) {
                        requestEtFocus(codeD);
                        if (isValue(codeD)) codeD.setText("");
                    }
                    break;

                case R.id.f:
                    if (!isValue(codeF)) {
                        // Here the previous field is cleared before focus moves, the reverse of
                        // the order in the other cases.
                        if (isValue(codeE)) codeE.setText("");
                        requestEtFocus(codeE);
                    }
                    break;

            }
        }
        // Returning false lets the EditText still handle the key, so deleting the character of a
        // filled field works as usual.
        return false;
    }

    private boolean isValue(EditText editText) {
        // True when the field holds at least one character.
        return (editText.getText() != null && editText.getText().toString().length() > 0) ? true : false;
    }

    public void setCodeChangListener(CodeChangeListener codeChangeListener) {
        this.codeChangeListener = codeChangeListener;
    }

    public interface CodeChangeListener {
        void codeResult(boolean b, String s);
    }

    public String getCode() {
        // Joins the fields in order from A to F. Empty fields add nothing, so the result can be
        // shorter than six characters.
        code = codeA.getText().toString() + codeB.getText().toString() + codeC.getText().toString() + codeD.getText().toString() + codeE.getText().toString() + codeF.getText().toString();

        return code;
    }

}
