/*
 * Drives a screen where the user picks a grade from a spinner and then either opens the tab
 * activity with an HTML page path for that grade, or sees a small dialog naming one lecture, its
 * time and its place, chosen from the current weekday and hour. The spinner listener stores the
 * selected label in chosenGrade, and both button listeners read it, so a selection has to happen
 * before either button is used. A floating speed-dial menu fades in a background image and opens
 * Facebook or Twitter through helper methods that return a web intent when the app is not
 * installed. Back presses open a custom exit dialog instead of closing the activity.
 */
package com.brisania.myapplication

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.design.internal.NavigationMenu
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import io.github.yavski.fabspeeddial.FabSpeedDial

import java.util.Calendar

class softwareing : AppCompatActivity() {
    /**
     * Holds the last selected spinner label. The two button listeners compare it with literal
     * grade labels, so it has to equal a grades entry exactly. Because it is lateinit, reading it
     * before the first onItemSelected call throws UninitializedPropertyAccessException.
     */
    lateinit var chosenGrade: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_softwareing)
        // Index 0 is a prompt entry. Neither when block in the click listeners has a branch for
        // it, so while it is selected both buttons do nothing, apart from the evening toast in
        // btn_lecs.
        val grades = arrayListOf("اختار فرقتك ..", "فرقة اولي", "فرقة تانية")
        val arrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, grades)
        val btn_sub = findViewById<Button>(R.id.button2)
        val btn_lecs = findViewById<Button>(R.id.button3)
        val fabSpeedDial = findViewById<FabSpeedDial>(R.id.FAB)
        val bg = findViewById<ImageView>(R.id.bg)
        // bundle and intent are built once and reused by every click on btn_sub. putString
        // overwrites the single grade key, and putExtras merges it into the same intent, so each
        // launch carries only the most recent path.
        var bundle: Bundle = Bundle()
        // Every launch from btn_sub starts tab with the chosen page path in the extra named grade.
        val intent = Intent(this, tab::class.java)
        // The !! throws if the activity's theme supplies no action bar.
        supportActionBar!!.setTitle("Bioinformatics")
        val mySpinner = findViewById<Spinner>(R.id.biograde)
        mySpinner.adapter = arrayAdapter

        mySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // getGrade returns its argument unchanged, so chosenGrade is the same label as
                // grades[position].
                chosenGrade = getGrade(grades[position])

            }

        }

            btn_sub.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Maps each grade label to a page path that tab receives. The prompt label, or
                    // any label without a branch, falls through the when without launching
                    // anything.
                    when (chosenGrade) {
                        "فرقة اولي" -> {
                            bundle.putString("grade", "onebio/index_bio_1.html")
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        "فرقة تانية" -> {
                            bundle.putString("grade", "twobio/index_bio_2.html")
                            intent.putExtras(bundle)
                            startActivity(intent)

                        }
                    }
                }
            })

            btn_lecs.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The hour and day are read at each click.
                    val calendar = Calendar.getInstance()
                    var chour = calendar.get(Calendar.HOUR_OF_DAY)
                    var start_night = 15
                    var end_night = 23
                    // From hour 15 through 23 only a toast is shown. Execution still continues,
                    // but no slot below covers those hours, so at 18, for example, no dialog
                    // appears. Hours 0 to 14 skip the toast.
                    if (chour in start_night..end_night) {
                        Toast.makeText(this@softwareing, "الخاصية دي تقدر تستخدمها الصبح بس (في وقت الكلية)", Toast.LENGTH_LONG).show()
                    }

                    // DAY_OF_WEEK returns one of the Calendar SUNDAY..SATURDAY constants. No
                    // branch below handles FRIDAY, so on a Friday this button shows nothing beyond
                    // the evening toast.
                    var day = calendar.get(Calendar.DAY_OF_WEEK)

                    when (chosenGrade) {
                        "فرقة اولي" -> {
                            // Each day tests three disjoint hour ranges in turn, so one click
                            // shows at most one dialog. For example, Sunday at hour 10 matches
                            // only 10..11 and shows the second Sunday entry, while Sunday at 9
                            // matches only chour <= 9.
                            when (day) {
                                Calendar.SATURDAY -> {
                                    // Hours 0 to 9 fall into the first slot, 10 and 11 into the
                                    // second and 12 to 14 into the third.
                                    if (chour <= 9) {
                                        FastlookDialog("كمياء عضوية", "الساعة 9", "مدرج 2")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("مجموعة اولي كمياء عضوية", "الساعة 11:30", "معمل الكمياء")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("مجموعة تانية كمياء عضوية", "الساعة 2", "معمل الكمياء")
                                    }
                                }
                                Calendar.SUNDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("اساسيات الادارة", "الساعة 9", "مدرج 1")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("كتابة التقارير الفنية", "الساعة 11:30", "مدرج 2")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("دوائر كهربية", "الساعة 2", "المدرج القديم")
                                    }

                                }
                                // For the first grade, Monday and Thursday show the same
                                // placeholder entry with dashes for time and place in every slot.
                                // Wednesday does the same for the first and third slots.
                                Calendar.MONDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }

                                }
                                Calendar.TUESDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("مجموعة اولي و تانية دوائر كهربية", "الساعة 9", "مدرج 2")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("اساسيات علوم الحاسب", "الساعة 11:30", "مدرج 2")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("مجموعة اولي و تانية اساسيات علوم الحاسب", "الساعة 2", "المدرج القديم")

                                    }
                                }
                                Calendar.WEDNESDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("رياضيات", "الساعة 11:30", "مدرج 2")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                }
                                Calendar.THURSDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                }
                            }
                        }
                        "فرقة تانية" -> {
                            // Uses the same slot layout as the first grade. For example, Tuesday
                            // at hour 13 falls in 12..14 and shows the third Tuesday entry.
                            when (day) {
                                Calendar.SATURDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("سكشن 1 و 2 برمجة", "الساعة 9", "معمل 402")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("سكشن 2 تصميم منطقي", "الساعة 2", "معمل 507")
                                    }
                                }
                                Calendar.SUNDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("تراكيب محددة", "الساعة 9", "مدرج 2")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("احصاء", "الساعة 11:30", "المدرج القديم")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("مجموعة اولي و تانية احصاء", "الساعة 2", "المدرج القديم")
                                    }
                                }
                                Calendar.MONDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("احياء", "الساعة 9", "مدرج 2")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("سكشن 1 و 2 و 3 احياء", "الساعة 11:30", "معمل البيولوجي كلية العلوم")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("سكشن 1 و 2 و 3 احياء", "الساعة 2", "معمل البيولوجي كلية العلوم")
                                    }
                                }
                                Calendar.TUESDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("سكشن 1 تصميم منطقي و سكشن 3 برمجة", "الساعة 9", "سكشن 1 معمل  506 -- سكشن 3 معمل 402")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("تصميم منطقي", "الساعة 11:30", "المدرج القديم")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("برمجة", "الساعة 2", "السيمينار")
                                    }
                                }
                                Calendar.WEDNESDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("رياضيات 2 ", "الساعة 9", "مدرج 2")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("مجموعة اولي و تانية رياضيات 2", "الساعة 11:30", "مدرج 2")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("مجموعة اولي و تانية تراكيب محددة", "الساعة 2", "السيمينار")
                                    }
                                }
                                Calendar.THURSDAY -> {
                                    if (chour <= 9) {
                                        FastlookDialog("سكشن 3 تصميم منطقي", "الساعة 9", "معمل 307")
                                    }
                                    if (chour in 10..11) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                    if (chour in 12..14) {
                                        FastlookDialog("حظك معندكش حاجة", "-", "-")
                                    }
                                }
                            }
                        }
                    }


                }
            })



        // The speed-dial listener ties the bg image to the menu's lifetime. It is faded in when
        // the menu is prepared and hidden when the menu closes, and the two items launch intents
        // built by openFacebook and openTwitter.
        fabSpeedDial.setMenuListener(object : FabSpeedDial.MenuListener {
            override fun onPrepareMenu(navigationMenu: NavigationMenu?): Boolean {
                // bg stays visible for as long as the menu is open, and onMenuClosed is the only
                // place that hides it again.
                bg.setVisibility(View.VISIBLE)
                val myAnimation = AnimationUtils.loadAnimation(this@softwareing, R.anim.fadein)
                bg.startAnimation(myAnimation)
                Toast.makeText(this@softwareing, "تابعنا علي تويتر و الفيسبوك", Toast.LENGTH_LONG).show()
                return true
            }

            override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
                // The !! throws if a null item is passed. Ids other than FB and twit match no
                // branch, and the method still returns true for them.
                when (menuItem!!.getItemId()) {
                    R.id.FB -> {
                        val facebookIntent = openFacebook(this@softwareing)
                        startActivity(facebookIntent)
                    }
                    R.id.twit -> {
                        val TwitterIntent = openTwitter(this@softwareing)
                        startActivity(TwitterIntent)
                    }
                }
                return true
            }

            override fun onMenuClosed() {
                bg.setVisibility(View.INVISIBLE)
            }

        })

    }

    /**
     * Acts as an identity function on the label. No mapping or validation happens here.
     */
    fun getGrade(grade: String): String {
        return grade;
    }

    /**
     * Only builds the intent, and the caller starts it. Because the catch takes any Exception,
     * every failure of the package lookup, not only a missing package, leads to the web page
     * intent.
     */
    fun openFacebook(context: Context): Intent {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0) //Checks if FB is even installed.
            return Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")) //Trys to make intent with FB's URI
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecommunity")) //catches and opens a url to the desired page
        }

    }

    /**
     * Builds a store link for this app's own package name, which is read from the context each
     * time the method is called.
     */
    fun openPlaystore(context: Context): Intent {
        val appPackageName = context.getPackageName()
        try {
            // getPackageInfo throws when the store app is not installed, and the catch returns
            // the web page instead.
            context.getPackageManager().getPackageInfo("com.android.vending", 0)
            return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))
        } catch (ex: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))
        }
    }

    /**
     * Follows the same pattern as openFacebook: an app-scheme intent when the package lookup
     * succeeds, otherwise the web page intent. The caller starts whichever intent is returned.
     */
    fun openTwitter(context: Context): Intent {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.twitter.android", 0) //Checks if Twitter is even installed.
            return Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000000000000")) //Trys to make intent with Twitter's URI
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplecommunity")) //catches and opens a url to the desired page
        }

    }

    /**
     * Shows one lecture in a new dialog on each call. The first setContentView with the layout id
     * is replaced by the separately inflated view. The three text views are looked up in that
     * inflated view, so they are the ones actually displayed.
     */
    fun FastlookDialog(subject: String, lecTime: String, lecPlace: String) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.activity_fastlook)
        val inflater = dialog.layoutInflater
        val fastlook = inflater.inflate(R.layout.activity_fastlook, null)
        dialog.setContentView(fastlook)
        val subTv = fastlook.findViewById<TextView>(R.id.subTv)
        val timeTv = fastlook.findViewById<TextView>(R.id.timetv)
        val placeTv = fastlook.findViewById<TextView>(R.id.placetv)
        subTv.text = subject
        timeTv.text = lecTime
        placeTv.text = lecPlace

        // The transparent window background leaves only what the layout draws itself visible
        // around the content.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()


    }

    /**
     * Builds a new dialog on each back press. The activity finishes only through the yes button,
     * while no only dismisses the dialog and rate opens the store.
     */
    fun ExitDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.activity_exitdialog)
        val inflater = dialog.layoutInflater
        val exitdialog = inflater.inflate(R.layout.activity_exitdialog, null)
        dialog.setContentView(exitdialog)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // These buttons come from the inflated view that became the dialog's content, so their
        // listeners act on the visible dialog even though they are attached after show().
        val yes = exitdialog.findViewById<Button>(R.id.yes)
        val no = exitdialog.findViewById<Button>(R.id.no)
        val rate = exitdialog.findViewById<Button>(R.id.rate)


        yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismissing first takes the dialog window down before finish() ends the activity
                // that owns it.
                dialog.dismiss()
                this@softwareing.finish()
            }
        })

        no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses the dialog and keeps the activity open. Pressing back again builds a
                // fresh dialog.
                dialog.dismiss()
            }
        })



        rate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is not dismissed here, so it is still open when the user comes back
                // from the store.
                val playStore = openPlaystore(this@softwareing)
                startActivity(playStore)
            }
        })


    }

    /**
     * Replaces the default back behaviour and does not call super, so the activity closes only
     * through the exit dialog's yes button.
     */
    override fun onBackPressed() {
        ExitDialog()
    }

}
