/*
 * Converts heights between centimeters, inches and feet-inch text such as 5'9'', and weights
 * between kilograms and pounds. The string weight methods parse the text, convert through the
 * double overloads and round to one decimal with formatDouble, while the height methods round to
 * the nearest inch or centimeter by adding 0.5 and truncating.
 */
package com.garsatix.on.utils;

public class UnitUtils {

    public static float  formatFloat(float f){
        // Rounds to one decimal, e.g. 72.46 becomes 724.6, rounds to 725 and gives 72.5.
        return (float) (Math.round(f*10))/10;
    }

    public  static  String inchToFt(int inch){

        int ft=inch/12;
        if(inch%12==0){
            return ft+"'0''";
        }else{
            int inchRest=inch-(ft*12);
            return ft+"'"+String.valueOf(inchRest)+"''";
        }
    }

    public  static  String cmToFt(int cm){

        // 175 cm is 68.90 inches, which rounds to 69 and gives 5'9''.
        int inch=(int)((cm*0.3937008)+0.5);
        int ft=inch/12;

        if(inch%12==0){
            return ft+"'0''";
        }else{
            int inchRest=inch-(ft*12);
            return ft+"'"+String.valueOf(inchRest)+"''";
        }
    }

    public  static  String  ftToCm(String value){


        if(value!=null&&value.contains("'")){
            String valueArr[]=value.split("'");
            // "5'9''" splits on the apostrophe into "5" and "9" (trailing empties dropped), giving
            // 69 inches, 175.26 and so 175 cm. Text with nothing after the first mark throws
            // because the second piece is missing; text without a mark returns null.
            int inches=Integer.parseInt(valueArr[0])*12+Integer.parseInt(valueArr[1]);
            int cm=(int)((inches*2.5399999)+0.5);
            return String.valueOf(cm);
        }


        return null;
    }

    private  static  double formatDouble(double f){
        return (double) (Math.round(f*10))/10;
    }


    public static  String kgToLb(String number){
        // "70" gives 154.32 pounds, then "154.3".
        return String.valueOf(formatDouble(kgToLb(Double.parseDouble(number))));
    }

    public static  String lbToKg(String number){
        // "154.3" gives 69.99 kilograms, then "70.0".
        return String.valueOf(formatDouble(lbToKg(Double.parseDouble(number))));
    }

    public static  int cmToInch(double number){
        return (int)((number*0.3937008)+0.5);
    }
    public static  int inchToCm(double number){
        return (int)((number*2.5399999)+0.5);
    }

    public static float kg2Lb(float kg) {
        // Unlike kgToLb(String), the float versions do not round.
        double am = 2.2046226;// 磅/千克 比值
        return (float) (kg * am);
    }

    public static double kgToLb(double kg)
    {
        double am = 2.2046226;// 磅/千克 比值
        return kg * am;
    }

    public static float lb2Kg(float lb)
    {
        double am = 2.2046226;// 磅/千克 比值
        return (float) (lb / am);
    }

    public static double lbToKg(double lb)
    {
        double am = 2.2046226;// 磅/千克 比值
        return lb / am;
    }
}
