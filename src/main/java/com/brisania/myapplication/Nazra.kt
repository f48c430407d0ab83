/*
 * Plain holder for a subject, time and place as strings, each starting empty and read or replaced
 * through paired getters and setters.
 */
package com.brisania.myapplication

class Nazra {
       var lectime:String=""
       var lecplace:String=""
        var   subject:String=""
        fun setPlace(place:String){
                lecplace=place
        }
        fun setTime(time:String){
                lectime=time
        }
        fun setSub(subje:String){
                subject=subje
        }
        fun getSub():String{
                return subject
        }
        fun getTime():String{
               return  lectime
        }
        fun getPlace():String{
               return  lecplace
        }

}
