package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.caldazo.avengers.R

/**
 * Asks for a permission with a title, a message, a cancel and an allow button; the listener decides
 * what each button does, closing included.
 */
class PermissionDialog(
    context: Context,
    private val cancelable: Boolean,
    private val cancelOnTouchOutside: Boolean,
) : Dialog(context) {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var titleRes = 0
    private var messageRes = 0
    private var listener: Listener? = null

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setMessageRes(messageRes: Int) {
        this.messageRes = messageRes
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_permission)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        if (titleRes != 0) findViewById<TextView>(R.id.permission_title).setText(titleRes)
        if (messageRes != 0) findViewById<TextView>(R.id.permission_message).setText(messageRes)
        findViewById<View>(R.id.dialog_positive).setOnClickListener { listener?.onConfirm() }
        findViewById<View>(R.id.dialog_negative).setOnClickListener { listener?.onCancel() }
    }
}
