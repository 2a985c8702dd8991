/*
 * A compound input field: the constructor inflates a layout holding an EditText and an ImageView
 * into this LinearLayout, then applies styled attributes to both. The view registers itself as the
 * inner field's text watcher and focus listener and as the button's click listener. As a result
 * the button shows only while text exists, hides when focus is lost, and clears the text when
 * tapped. An outside TextWatcher set through setTextWatcher receives each text callback after this
 * view's own handling. The remaining public methods forward to the inner EditText.
 */
package com.velnedor.imageblur.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.imageblur.R;

public class EditTextWithClearBtn extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
    private EditText editText;
    private ImageView clearBtn;
    /**
     * Holds at most one outside watcher. setTextWatcher replaces any earlier one, and setting null
     * stops forwarding.
     */
    private TextWatcher mWatcher;

    public EditTextWithClearBtn(Context context) {
        this(context, null);
    }

    public EditTextWithClearBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithClearBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must run first, because initAttr writes to the editText and clearBtn fields
        // that initView fills.
        initView(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes are read by their index in the EditTextWithClear styleable, so the indices
        // below must follow that declaration's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClear);
        // The default button side is 24 dp converted to pixels, for example 48 px at density 2.0.
        // It is used unless indices 11 and 12 give a size.
        int btnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int btnHeight = btnWidth;
        ColorStateList textColor = a.getColorStateList(2);
        ColorStateList hintColor = a.getColorStateList(7);
        CharSequence hint = a.getText(1);
 
        ColorStateList textColorHint = a.getColorStateList(3);
        // Text size is read as a plain int and always applied in sp, so the default is 15 sp.
        int textSize = 15;
        textSize = a.getInt(4, textSize);
        int maxLength = -1;
        maxLength = a.getInt(5, maxLength);
        int maxLines = a.getInt(6, -1);
        // The sentinels -1 and TYPE_NULL mark attributes left unset. In those cases the checks
        // below keep the field's own value.
        int inputType = EditorInfo.TYPE_NULL;
        inputType = a.getInt(10, inputType);
        int gravity = -1;
        gravity = a.getInt(9, gravity);
        Drawable clearBg = a.getDrawable(0);
        btnWidth = a.getDimensionPixelSize(11, btnWidth);
        btnHeight = a.getDimensionPixelSize(12, btnHeight);
		// A LengthFilter caps input at maxLength characters, and setting it replaces any filters
		// the layout gave the field.
		if(maxLength!=-1){
			editText.setFilters(new InputFilter[]{
				    new InputFilter.LengthFilter(maxLength)
				});
		}
        if(maxLines>0){
        	editText.setMaxLines(maxLines);
        }  

        if(gravity!=-1){
        	editText.setGravity(gravity);
        }
        
        if (textColor != null) {
            editText.setTextColor(textColor);
        }
        if (textColorHint != null) {
            editText.setHintTextColor(textColorHint);
        }
        // This is applied after textColorHint, so it wins when both are given.
        if (hintColor != null) {
            editText.setHintTextColor(hintColor);
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        if (inputType != EditorInfo.TYPE_NULL) {
            editText.setInputType(inputType);
        }

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
       
        if (clearBg != null) {
            clearBtn.setImageDrawable(clearBg);
        }
        // Edits the button's existing params object in place. The cast requires the button's
        // params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) clearBtn.getLayoutParams();
        btnLayoutParams.width = btnWidth;
        btnLayoutParams.height = btnHeight; 
        // Returns the TypedArray to the system, so no reads may follow.
        a.recycle();
    }

    private void initView(Context context) {
        // Inflates into this view itself. The layout must contain views with the ids
        // android.R.id.edit and android.R.id.closeButton, or the lookups return null.
        LayoutInflater.from(context).inflate(R.layout.edit_text_clear_btn, this);
        editText = (EditText) findViewById(android.R.id.edit);
        clearBtn = (ImageView) findViewById(android.R.id.closeButton);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        clearBtn.setOnClickListener(this);
    }

    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        editText.setBackgroundDrawable(null);
        editText.setCursorVisible(true);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int paddingleft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        editText.setPadding(paddingleft, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        editText.setLayoutParams(params);

        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        return editText;
    }


    private ImageView createImageButton(Context context) {
        ImageView button = new ImageView(context);
        button.setVisibility(INVISIBLE);

        button.setImageResource(android.R.drawable.presence_offline);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(this);
        return button;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the button shows only if text exists, so an empty field keeps it hidden
        // until the user types.
        if (hasFocus) {
            Editable editable = editText.getEditableText();
            if (!TextUtils.isEmpty(editable)) {
                clearBtn.setVisibility(VISIBLE);
            }
        } else {
            clearBtn.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        if (mWatcher != null) {
            mWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mWatcher != null) {
            mWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, focused or not, so setText called from code also shows or hides the
        // button.
        if(s.length()==0){
            clearBtn.setVisibility(GONE); 
        }else {
            clearBtn.setVisibility(VISIBLE);
        }
        if (mWatcher != null) {
            mWatcher.afterTextChanged(s);
        }
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintColor(ColorStateList hintColor) {
        editText.setHintTextColor(hintColor);
    }

    public void setHintColor(int hintColor) {
        editText.setHintTextColor(hintColor);
    }

    public void setSelection(int start, int stop) {
        editText.setSelection(start, stop);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void selectAll() {
        editText.selectAll();
    }

	@Override
	public void onClick(View v) {
		// Clearing the editable fires afterTextChanged with a length of 0, which hides the button.
		if(editText!=null)
			editText.getEditableText().clear();
	}  
	
    @Override
    public void clearFocus() { 
    	super.clearFocus();
    	// Clearing the inner field's focus triggers onFocusChange with false, which hides the
    	// button.
    	editText.clearFocus();
    }
    public void setTextWatcher(TextWatcher watcher){
    	mWatcher=watcher;
    }

	public void setInputType(int inputType){
    	editText.setInputType(inputType);
    }
	
	public int getInputType() {
		return editText.getInputType();
	}

	public EditText getEditText(){
    	return editText;
    }
}
