package util;

/**
 * 自定义变量
 */
public class MyConstants {
    /**boolean  是否旋涡  */
    public static final String WP_RIPPLE = "ripple";
    /**boolean  是否下雨  */
    public static final String WP_RIPPLE_RAIN = "rain";
    /**boolean  是否自动切换背景  */
    public static final String WP_BG_AUTO = "bgauto";
    /** int 目前使用的背景 */
    public static final String WP_BG_NOW_INDEX = "bgnowindex";
    /** int 已经下载了几张图 */
    public static final String WP_BG_SIZE = "bgsize";
    /** int 触摸效果 */
    public static final String WP_FINGER = "finger";
    /** int 声音 */
    public static final String WP_SOUND = "sound";
    /** int 密度 速度 大小 */
    public static final String WP_PARTICLE_TYPE = "particletype" , WP_PARTICLE_COUNT = "particlecount",WP_PARTICLE_SPPED = "particlespeed",
            WP_PARTICLE_SIZE = "particlesize";
    /** int 主键 */
    public static final String WP_ID = "wpid";
    /** String WallPaper Name */
    public static final String WP_NAME = "wpname";
    /** boolean 正在使用  */
    public static final String WP_ISSLECTED = "isslected";
    /** 前往里粒子界面 */
    public static final int GO_PARTICLE_FRAGMET = 1;
    /** 前往里旋转界面 */
    public static final int GO_RIPPLE_FRAGMET = 2;
    /** BGFragment 的spancount */
    public static final int BGF_BG_SPANCOUNT = 2;

}
