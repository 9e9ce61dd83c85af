/*
 * Shows a bottom sheet that lists actions; a caller chooses which ones by passing ActionType
 * values to newInstance, which stores them in the fragment arguments. onCreate turns those values
 * into BottomSheetMenu rows with title and icon ids. onViewCreated then gives them to a
 * MenuAdapter inside a vertical RecyclerView and routes row clicks to DialogItemClick(this). The
 * rows depend on onCreate having filled menus before onViewCreated runs. When the arguments are
 * missing, menus stays empty and so does the list.
 */
package jp.bralevio.android.core.utils

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.bralevio.android.utils.view.onThrottledClick
import io.reactivex.disposables.CompositeDisposable
import jp.bralevio.android.core.R
import kotlinx.android.synthetic.main.dialog_bottom_sheet_menu.*

class BottomSheetMenuDialog : BottomSheetDialogFragment() {

    companion object Factory {
        /**
         * The types are kept in arguments so they can be read again if the fragment is recreated.
         */
        fun newInstance(types: Array<ActionType>): BottomSheetMenuDialog {
            return BottomSheetMenuDialog().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putParcelableArray("menus", types)
                }
            }
        }
    }

    // A single callback that receives the ActionType of the chosen row.
    interface OnActionSelectedListener {
        fun onActionSelected(actionType: ActionType)
    }

    // Each constant carries its own title string id and icon drawable id, and onCreate copies
    // those into the row data.
    enum class ActionType(val titleRes: Int, val iconRes: Int) : Parcelable {
        POST_REPORT(R.string.menu_post_report, R.drawable.ic_action_report),
        POST_REMOVE(R.string.menu_post_remove, R.drawable.ic_action_delete),
        PROFILE_BLOCK(R.string.menu_profile_block, R.drawable.ic_action_block),
        PROFILE_REPORT(R.string.common_report, R.drawable.ic_action_report);

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the constant's name is written, so createFromParcel can rebuild the constant
            // only through valueOf on that same name.
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ActionType> {
            override fun createFromParcel(parcel: Parcel): ActionType {
                // valueOf throws IllegalArgumentException if the name read back matches no
                // constant.
                return valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<ActionType?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Row data for one list entry; onCreate fills titleId and iconId from the constant's titleRes
    // and iconRes.
    data class BottomSheetMenu(
            val actionType: ActionType,
            @StringRes val titleId: Int,
            @DrawableRes val iconId: Int)

    class MenuViewHolder : RecyclerView.ViewHolder {

        /**
         * Cleared on every bind and every recycle, so subscriptions tied to a previous row do not
         * pile up.
         */
        val disposables: CompositeDisposable = CompositeDisposable()

        val icon: ImageView
        val title: TextView

        constructor(itemView: View) : super(itemView) {
            icon = itemView.findViewById(R.id.icon)
            title = itemView.findViewById(R.id.title)
        }
    }

    private class MenuAdapter(private val menus: Array<BottomSheetMenu>)
        : RecyclerView.Adapter<MenuViewHolder>() {

        /**
         * The default does nothing until onViewCreated assigns DialogItemClick.
         */
        var onItemClick: (ActionType) -> Unit = {}

        override fun getItemCount(): Int {
            return menus.size
        }

        private fun getItem(position: Int): BottomSheetMenu {
            return menus[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val view = inflater.inflate(R.layout.dialog_bottom_sheet_menu_item, parent, false)

            return MenuViewHolder(view)
        }

        override fun onViewRecycled(holder: MenuViewHolder) {
            super.onViewRecycled(holder)

            holder.disposables.clear()
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            // The holder may be reused for a new position, so state left from the old row is
            // dropped before binding.
            holder.disposables.clear()

            val view = holder.itemView
            val context = view.context
            val menuEntry = getItem(position)

            holder.title.text = context.getString(menuEntry.titleId)
            holder.icon.setImageResource(menuEntry.iconId)

            // The lambda captures this position's menuEntry, so a click reports the ActionType of
            // the row shown, for example PROFILE_BLOCK for the third of four rows.
            view.onThrottledClick {
                onItemClick.invoke(menuEntry.actionType)
            }
        }
    }

    private var menus: Array<BottomSheetMenu> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments onCreate returns early, and menus keeps its empty default.
        val actionTypes = (arguments?.getParcelableArray("menus") ?: return)

        // getParcelableArray returns plain Parcelables, so each one is cast back to ActionType
        // before its resource ids are read.
        menus = actionTypes
                .map { BottomSheetMenu(it as ActionType, it.titleRes, it.iconRes) }
                .toTypedArray()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog, so the dialog is built with the
        // BottomSheetDialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.dialog_bottom_sheet_menu, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This uses the menus filled in onCreate, which runs earlier in the fragment lifecycle.
        val adapter = MenuAdapter(menus)
        adapter.onItemClick = DialogItemClick(this)

        // A LinearLayoutManager stacks the rows vertically, one action per row.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
