package fr.lantabex.pulsar.ui.utils;

public final class R {

    public static final class string {
        public static final int stringResIdA;
        public static final int stringResIdB;

        static {
            stringResIdA = 2131954881;
            stringResIdB = 2131954882;
        }
    }

    public static final class styleable {
        public static final int[] attrIdsA = new int[]{2130968649, 2130968656, 2130968657, 2130968919, 2130968920,
                2130968921, 2130968922, 2130968923, 2130968924, 2130968966, 2130968985, 2130968986, 2130969018,
                2130969137, 2130969145, 2130969151, 2130969152, 2130969164, 2130969190, 2130969213, 2130969346,
                2130969482, 2130969536, 2130969544, 2130969545, 2130969667, 2130969671, 2130969805, 2130969822};
        public static final int[] attrIdsB = new int[]{16842931};
        public static final int[] attrIdsC = new int[]{16843071};
        public static final int[] attrIdsD = new int[]{};
        public static final int[] attrIdsE = new int[]{2130968649, 2130968656, 2130968821, 2130969137, 2130969671,
                2130969822};
        public static final int[] attrIdsF = new int[]{2130969046, 2130969197};
        public static final int[] attrIdsG = new int[]{16842994, 2130968725, 2130968728, 2130969334, 2130969335,
                2130969478, 2130969610, 2130969618};
        public static final int[] attrIdsH = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] attrIdsI = new int[]{16842960, 16843161};
        public static final int[] attrIdsJ = new int[]{16843161, 16843849, 16843850, 16843851};
        public static final int[] attrIdsK = new int[]{};
        public static final int[] attrIdsL = new int[]{16843033, 2130969637, 2130969802, 2130969803};
        public static final int[] attrIdsM = new int[]{16843074, 2130969796, 2130969797, 2130969798};
        public static final int[] attrIdsN = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                16843667};
        public static final int[] attrIdsO = new int[]{16842804, 2130968642, 2130968643, 2130968644, 2130968645,
                2130968646, 2130968998, 2130968999, 2130969000, 2130969001, 2130969003, 2130969004, 2130969005,
                2130969006, 2130969022, 2130969079, 2130969115, 2130969124, 2130969244, 2130969327, 2130969714,
                2130969769};
        public static final int[] attrIdsP = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
                2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968618, 2130968619,
                2130968620, 2130968621, 2130968640, 2130968698, 2130968717, 2130968718, 2130968719, 2130968720,
                2130968721, 2130968730, 2130968731, 2130968766, 2130968777, 2130968834, 2130968835, 2130968837,
                2130968839, 2130968840, 2130968841, 2130968842, 2130968868, 2130968870, 2130968897, 2130968934,
                2130968982, 2130968983, 2130968984, 2130968988, 2130968993, 2130969011, 2130969012, 2130969015,
                2130969016, 2130969017, 2130969151, 2130969178, 2130969330, 2130969331, 2130969332, 2130969333,
                2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
                2130969344, 2130969513, 2130969514, 2130969515, 2130969535, 2130969537, 2130969553, 2130969555,
                2130969556, 2130969557, 2130969583, 2130969584, 2130969585, 2130969586, 2130969628, 2130969629,
                2130969679, 2130969737, 2130969739, 2130969740, 2130969741, 2130969743, 2130969744, 2130969745,
                2130969746, 2130969757, 2130969758, 2130969825, 2130969826, 2130969828, 2130969829, 2130969895,
                2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916,
                2130969917, 2130969918};
        public static final int[] attrIdsQ = new int[]{2130968622};
        public static final int[] attrIdsR = new int[]{2130969552, 2130969601};
        public static final int[] attrIdsS = new int[]{16843016, 2130968763, 2130968764, 2130968765};
        public static final int[] attrIdsT = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969239};
        public static final int[] attrIdsU = new int[]{16843015, 2130968722, 2130968732, 2130968733};
        public static final int[] attrIdsV = new int[]{2130968635, 2130968636, 2130968678, 2130968833, 2130969002,
                2130969130, 2130969627, 2130969780};
        public static final int[] attrIdsW = new int[]{2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
                2130969121, 2130969122};
        public static final int[] attrIdsX = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969114,
                2130969123, 2130969124, 2130969125, 2130969871};
        public static final int[] attrIdsY = new int[]{16842755, 16842960, 16842961};
        public static final int[] attrIdsZ = new int[]{16842755, 16842961};
        public static final int[] attrIdsCapA = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrIdsCapB = new int[]{16843173, 16844052};
        public static final int[] attrIdsCapC = new int[]{16842927, 16842948, 16843046, 16843047, 16843048,
                2130968986, 2130968991, 2130969415, 2130969606};
        public static final int[] attrIdsCapD = new int[]{16842931, 16842996, 16842997, 16843137};
        public static final int[] attrIdsCapE = new int[]{16843436, 16843437};
        public static final int[] attrIdsCapF = new int[]{16842766, 16842960, 16843156, 16843230, 16843231,
                16843232};
        public static final int[] attrIdsCapG = new int[]{16842754, 16842766, 16842960, 16843014, 16843156,
                16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592,
                2130968612, 2130968614, 2130968624, 2130968918, 2130969170, 2130969171, 2130969493, 2130969604,
                2130969831};
        public static final int[] attrIdsCapH = new int[]{16842926, 16843052, 16843053, 16843054, 16843055,
                16843056, 16843057, 2130969542, 2130969661};
        public static final int[] attrIdsCapI = new int[]{16843126, 16843465, 2130969502};
        public static final int[] attrIdsCapJ = new int[]{2130969647};
        public static final int[] attrIdsCapK = new int[]{2130969504, 2130969511};
        public static final int[] attrIdsCapL = new int[]{16842804, 16842970, 16843039, 16843087, 16843088,
                16843296, 16843364, 2130968628, 2130968629, 2130968641, 2130968648, 2130968658, 2130968814,
                2130968908, 2130968976, 2130969132, 2130969136, 2130969144, 2130969172, 2130969250, 2130969550,
                2130969551, 2130969580, 2130969581, 2130969582, 2130969666, 2130969675, 2130969888, 2130969901};
        public static final int[] attrIdsCapM = new int[]{16842930, 16843126, 16843131, 16843362, 2130969536};
        public static final int[] attrIdsCapN = new int[]{16843036, 16843156, 16843157, 16843158, 16843532,
                16843533};
        public static final int[] attrIdsCapO = new int[]{16843161};
        public static final int[] attrIdsCapP = new int[]{16843044, 16843045, 16843074, 2130969609, 2130969631,
                2130969677, 2130969678, 2130969680, 2130969790, 2130969791, 2130969792, 2130969845, 2130969855,
                2130969856};
        public static final int[] attrIdsCapQ = new int[]{16842901, 16842902, 16842903, 16842904, 16842906,
                16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969115, 2130969124,
                2130969714, 2130969769};
        public static final int[] attrIdsCapR = new int[]{16842927, 16843072, 2130968723, 2130968822, 2130968823,
                2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130969346, 2130969348,
                2130969405, 2130969416, 2130969479, 2130969480, 2130969536, 2130969667, 2130969669, 2130969670,
                2130969805, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969819,
                2130969820};
        public static final int[] attrIdsCapS = new int[]{16842752, 16842970, 2130969506, 2130969509, 2130969779};
        public static final int[] attrIdsCapT = new int[]{16842964, 2130968658, 2130968659};
        public static final int[] attrIdsCapU = new int[]{16842960, 16842994, 16842995};
    }

    public static final class drawable {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class id {
    }

    public static final class dimen {
    }

    public static final class attr {
    }

    public static final class anim {
    }

    public static final class animator {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class interpolator {
    }

    public static final class style {
    }
}
