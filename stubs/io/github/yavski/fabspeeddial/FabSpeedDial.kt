// Stand-in for io.github.yavski:fab-speed-dial's FabSpeedDial, which no registry serves: only what
// softwareing calls. A tap on its button opens the menu that app:fabMenu names, as buttons.
package io.github.yavski.fabspeeddial

import android.content.Context
import android.support.design.internal.NavigationMenu
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout

class FabSpeedDial(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface MenuListener {
        fun onPrepareMenu(navigationMenu: NavigationMenu?): Boolean
        fun onMenuItemSelected(menuItem: MenuItem?): Boolean
        fun onMenuClosed()
    }

    private val menuRes: Int
    private val items = LinearLayout(context)
    private val fab = Button(context)
    private var menuListener: MenuListener? = null

    init {
        orientation = VERTICAL
        items.orientation = VERTICAL
        val styled = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial)
        menuRes = styled.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0)
        styled.recycle()
        // The trigger here is a plain Button labelled Menu, or Close while the menu is open, so
        // tests can find it by text. The library's own trigger is a FloatingActionButton that
        // shows an icon.
        fab.text = "Menu"
        fab.setOnClickListener { if (items.childCount > 0) closeMenu() else openMenu() }
        addView(items)
        addView(fab)
    }

    fun setMenuListener(menuListener: MenuListener) {
        this.menuListener = menuListener
    }

    private fun openMenu() {
        val menu = NavigationMenu(context)
        MenuInflater(context).inflate(menuRes, menu)
        if (menuListener?.onPrepareMenu(menu) == false) return
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val button = Button(context)
            button.text = item.title
            button.setOnClickListener {
                menuListener?.onMenuItemSelected(item)
                closeMenu()
            }
            items.addView(button)
        }
        fab.text = "Close"
    }

    private fun closeMenu() {
        items.removeAllViews()
        fab.text = "Menu"
        menuListener?.onMenuClosed()
    }
}
