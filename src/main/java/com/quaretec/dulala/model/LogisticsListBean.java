/*
 * Pairs an int result and a message with a nested DataBean that carries a flat set of string
 * properties, one field per key. Each field has a getter and a setter that only read or store it.
 * No method computes, validates or converts anything, so a fresh instance returns null for every
 * string and 0 for result until its setters run. Fields are declared in three separate places and
 * the accessors are not in field order, but Java resolves field access by name, so placement has
 * no effect on behaviour.
 */
package com.quaretec.dulala.model;

/**
 * The same result, msg and data shape appears in CommissionBean, but the two classes share no
 * common supertype, so code handling both cannot treat them as one type.
 */
public class LogisticsListBean {

    /**
     * Defaults to 0 when never set; this class attaches no meaning to particular values, so
     * interpreting the code is left to the caller.
     */
    private int result;
    /**
     * May be null; nothing here supplies default text.
     */
    private String msg;
    /**
     * Null until setData runs, so getData().getShunfeng() on a fresh instance throws
     * NullPointerException; callers need a null check on the returned object first.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the held DataBean itself, not a copy, so changes made through its setters are seen
     * by every holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole nested object, and also accepts null, so values set on the previous
     * DataBean are no longer reachable from here.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it keeps no reference to an outer instance and can be built alone
     * with new LogisticsListBean.DataBean(). It is a different type from CommissionBean.DataBean
     * despite the shared simple name, so imports must pick the right one. No method is
     * synchronized, so an instance shared across threads needs outside coordination.
     */
    public static class DataBean {

        /**
         * Each field in this block is a String that starts as null. The accessor names capitalize
         * only the first letter, so the JavaBeans property name equals the field name; for
         * example, getAae maps back to the property aae.
         */
        private String aae;
        private String anjie;
        private String annengwuliu;
        private String anxindakuaixi;
        private String biaojikuaidi;
        private String bht;
        private String baifudongfang;
        private String coe;
        private String changyuwuliu;
        private String datianwuliu;
        private String debangwuliu;
        private String dhl;
        private String dpex;
        private String dsukuaidi;
        private String disifang;
        private String fedex;
        private String feikangda;
        private String fenghuangkuaidi;
        private String feikuaida;
        private String guotongkuaidi;
        private String ganzhongnengda;
        private String guangdongyouzhengwuliu;
        private String gongsuda;
        private String hengluwuliu;
        private String huaxialongwuliu;
        private String haihongwangsong;
        private String haiwaihuanqiu;
        private String jiayiwuliu;
        private String jinguangsudikuaijian;
        private String jixianda;
        private String jjwl;
        private String jymwl;
        private String jindawuliu;
        private String jialidatong;
        private String jykd;
        private String kuaijiesudi;
        private String lianb;
        private String lianhaowuliu;
        private String longbanwuliu;
        private String lijisong;
        private String lejiedi;
        private String minghangkuaidi;
        private String meiguokuaidi;
        private String menduimen;
        private String ocs;
        private String peisihuoyunkuaidi;
        private String quanchenkuaidi;
        private String quanfengkuaidi;
        private String quanjitong;
        private String quanritongkuaidi;
        private String quanyikuaidi;
        private String rufengda;
        private String santaisudi;
        private String shenghuiwuliu;
        private String sue;
        private String shengfeng;
        private String saiaodi;
        private String tiandihuayu;
        private String tnt;
        private String ups;
        private String wanjiawuliu;
        private String wenjiesudi;
        private String wuyuan;
        private String wxwl;
        private String xinbangwuliu;
        private String xinfengwuliu;
        private String yafengsudi;
        private String yibangwuliu;
        private String youshuwuliu;
        private String youzhengguonei;
        private String youzhengguoji;
        private String yuanchengwuliu;
        private String yuanweifeng;
        private String yuanzhijiecheng;
        private String yuntongkuaidi;
        private String yuefengwuliu;
        private String yad;
        private String yinjiesudi;
        private String zhongtiekuaiyun;
        private String zhongyouwuliu;
        private String zhongxinda;
        private String zhimakaimen;
        private String zhaijisong;
        /**
         * The fields from here to ems have their accessors at the top of the class rather than in
         * the ordered run further down, so search by name when looking for a pair.
         */
        private String shunfeng;
        private String zhongtong;
        private String yuantong;
        private String yunda;
        private String htky;
        private String tiantian;
        private String ems;

        /**
         * Setter and getter bodies in this class only assign or return the field, with no trimming
         * or null check. An empty string and null therefore stay distinct values, and a presence
         * test has to handle both.
         */
        public String getShunfeng() {
            return shunfeng;
        }

        public void setShunfeng(String shunfeng) {
            this.shunfeng = shunfeng;
        }

        /**
         * Reads a field declared further down; Java lets methods use instance fields declared
         * anywhere in the class body, so moving that declaration changes nothing.
         */
        public String getShentong() {
            return shentong;
        }

        public void setShentong(String shentong) {
            this.shentong = shentong;
        }

        /**
         * Sits between accessors rather than in the field blocks; code must not rely on
         * declaration order, since Class.getDeclaredFields returns fields in no particular order.
         */
        private String shentong;

        public String getYunda() {
            return yunda;
        }

        public void setYunda(String yunda) {
            this.yunda = yunda;
        }

        public String getTiantian() {
            return tiantian;
        }

        public void setTiantian(String tiantian) {
            this.tiantian = tiantian;
        }

        public String getYuantong() {
            return yuantong;
        }

        public void setYuantong(String yuantong) {
            this.yuantong = yuantong;
        }

        public String getAnnengwuliu() {
            return annengwuliu;
        }

        public void setAnnengwuliu(String annengwuliu) {
            this.annengwuliu = annengwuliu;
        }

        public String getZhongtong() {
            return zhongtong;
        }

        public void setZhongtong(String zhongtong) {
            this.zhongtong = zhongtong;
        }

        /**
         * zhongtong and zhongtongkuaiyun are separate fields with separate accessors; setting one
         * leaves the other unchanged.
         */
        public String getZhongtongkuaiyun() {
            return zhongtongkuaiyun;
        }

        public void setZhongtongkuaiyun(String zhongtongkuaiyun) {
            this.zhongtongkuaiyun = zhongtongkuaiyun;
        }

        public String getEms() {
            return ems;
        }

        public void setEms(String ems) {
            this.ems = ems;
        }

        /**
         * Its field is declared with four others after zhaijisong's accessors, below the methods
         * that use it.
         */
        public String getHuitongkuaidi() {
            return huitongkuaidi;
        }

        public void setHuitongkuaidi(String huitongkuaidi) {
            this.huitongkuaidi = huitongkuaidi;
        }

        /**
         * quanfengkuaidi is declared in the first block but paired here, so the ordered run
         * further down goes from quanchenkuaidi straight to quanjitong.
         */
        public String getQuanfengkuaidi() {
            return quanfengkuaidi;
        }

        public void setQuanfengkuaidi(String quanfengkuaidi) {
            this.quanfengkuaidi = quanfengkuaidi;
        }

        /**
         * A two-letter name still maps to the property jd, because the JavaBeans decapitalize rule
         * keeps the capital only when the first two letters are both upper case.
         */
        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getGuosong() {
            return guosong;
        }

        public void setGuosong(String guosong) {
            this.guosong = guosong;
        }

        public String getBaishiwuliu() {
            return baishiwuliu;
        }

        public void setBaishiwuliu(String baishiwuliu) {
            this.baishiwuliu = baishiwuliu;
        }

        /**
         * htky has its own field and accessors; nothing links it to huitongkuaidi or to any other
         * property.
         */
        public String getHtky() {
            return htky;
        }

        public void setHtky(String htky) {
            this.htky = htky;
        }

        public String getZhaijisong() {
            return zhaijisong;
        }

        public void setZhaijisong(String zhaijisong) {
            this.zhaijisong = zhaijisong;
        }

        /**
         * These five fields are declared after the methods that read them, which Java allows for
         * instance fields used inside method bodies.
         */
        private String huitongkuaidi;
        private String zhongtongkuaiyun;
        private String jd;
        private String guosong;
        private String baishiwuliu;
        /**
         * From here the accessors follow the declaration order of the first field block. Pairs
         * already written above, such as annengwuliu and quanfengkuaidi, are not repeated, so a
         * gap in this run means the pair sits earlier in the class.
         */
        public String getAae() {
            return aae;
        }

        public void setAae(String aae) {
            this.aae = aae;
        }

        public String getAnjie() {
            return anjie;
        }

        public void setAnjie(String anjie) {
            this.anjie = anjie;
        }

        public String getAnxindakuaixi() {
            return anxindakuaixi;
        }

        public void setAnxindakuaixi(String anxindakuaixi) {
            this.anxindakuaixi = anxindakuaixi;
        }

        public String getBiaojikuaidi() {
            return biaojikuaidi;
        }

        public void setBiaojikuaidi(String biaojikuaidi) {
            this.biaojikuaidi = biaojikuaidi;
        }

        public String getBht() {
            return bht;
        }

        public void setBht(String bht) {
            this.bht = bht;
        }

        public String getBaifudongfang() {
            return baifudongfang;
        }

        public void setBaifudongfang(String baifudongfang) {
            this.baifudongfang = baifudongfang;
        }

        public String getCoe() {
            return coe;
        }

        public void setCoe(String coe) {
            this.coe = coe;
        }

        public String getChangyuwuliu() {
            return changyuwuliu;
        }

        public void setChangyuwuliu(String changyuwuliu) {
            this.changyuwuliu = changyuwuliu;
        }

        public String getDatianwuliu() {
            return datianwuliu;
        }

        public void setDatianwuliu(String datianwuliu) {
            this.datianwuliu = datianwuliu;
        }

        public String getDebangwuliu() {
            return debangwuliu;
        }

        public void setDebangwuliu(String debangwuliu) {
            this.debangwuliu = debangwuliu;
        }

        /**
         * Acronym-like names keep only the first letter upper case in the accessor. Renaming this
         * to getDHL would make the JavaBeans property DHL rather than dhl, because decapitalize
         * leaves names whose first two letters are capitals unchanged.
         */
        public String getDhl() {
            return dhl;
        }

        public void setDhl(String dhl) {
            this.dhl = dhl;
        }

        public String getDpex() {
            return dpex;
        }

        public void setDpex(String dpex) {
            this.dpex = dpex;
        }

        public String getDsukuaidi() {
            return dsukuaidi;
        }

        public void setDsukuaidi(String dsukuaidi) {
            this.dsukuaidi = dsukuaidi;
        }

        public String getDisifang() {
            return disifang;
        }

        public void setDisifang(String disifang) {
            this.disifang = disifang;
        }

        public String getFedex() {
            return fedex;
        }

        public void setFedex(String fedex) {
            this.fedex = fedex;
        }

        public String getFeikangda() {
            return feikangda;
        }

        public void setFeikangda(String feikangda) {
            this.feikangda = feikangda;
        }

        public String getFenghuangkuaidi() {
            return fenghuangkuaidi;
        }

        public void setFenghuangkuaidi(String fenghuangkuaidi) {
            this.fenghuangkuaidi = fenghuangkuaidi;
        }

        public String getFeikuaida() {
            return feikuaida;
        }

        public void setFeikuaida(String feikuaida) {
            this.feikuaida = feikuaida;
        }

        public String getGuotongkuaidi() {
            return guotongkuaidi;
        }

        public void setGuotongkuaidi(String guotongkuaidi) {
            this.guotongkuaidi = guotongkuaidi;
        }

        public String getGanzhongnengda() {
            return ganzhongnengda;
        }

        public void setGanzhongnengda(String ganzhongnengda) {
            this.ganzhongnengda = ganzhongnengda;
        }

        /**
         * Long names still map one to one: getGuangdongyouzhengwuliu and setGuangdongyouzhengwuliu
         * form the property guangdongyouzhengwuliu. Renaming the field means updating both method
         * bodies, while renaming an accessor changes the property name.
         */
        public String getGuangdongyouzhengwuliu() {
            return guangdongyouzhengwuliu;
        }

        public void setGuangdongyouzhengwuliu(String guangdongyouzhengwuliu) {
            this.guangdongyouzhengwuliu = guangdongyouzhengwuliu;
        }

        public String getGongsuda() {
            return gongsuda;
        }

        public void setGongsuda(String gongsuda) {
            this.gongsuda = gongsuda;
        }

        public String getHengluwuliu() {
            return hengluwuliu;
        }

        public void setHengluwuliu(String hengluwuliu) {
            this.hengluwuliu = hengluwuliu;
        }

        public String getHuaxialongwuliu() {
            return huaxialongwuliu;
        }

        public void setHuaxialongwuliu(String huaxialongwuliu) {
            this.huaxialongwuliu = huaxialongwuliu;
        }

        public String getHaihongwangsong() {
            return haihongwangsong;
        }

        public void setHaihongwangsong(String haihongwangsong) {
            this.haihongwangsong = haihongwangsong;
        }

        public String getHaiwaihuanqiu() {
            return haiwaihuanqiu;
        }

        public void setHaiwaihuanqiu(String haiwaihuanqiu) {
            this.haiwaihuanqiu = haiwaihuanqiu;
        }

        public String getJiayiwuliu() {
            return jiayiwuliu;
        }

        public void setJiayiwuliu(String jiayiwuliu) {
            this.jiayiwuliu = jiayiwuliu;
        }

        public String getJinguangsudikuaijian() {
            return jinguangsudikuaijian;
        }

        public void setJinguangsudikuaijian(String jinguangsudikuaijian) {
            this.jinguangsudikuaijian = jinguangsudikuaijian;
        }

        public String getJixianda() {
            return jixianda;
        }

        public void setJixianda(String jixianda) {
            this.jixianda = jixianda;
        }

        /**
         * jjwl, jymwl and jykd are separate short properties; like every field here, they read as
         * null when never set.
         */
        public String getJjwl() {
            return jjwl;
        }

        public void setJjwl(String jjwl) {
            this.jjwl = jjwl;
        }

        public String getJymwl() {
            return jymwl;
        }

        public void setJymwl(String jymwl) {
            this.jymwl = jymwl;
        }

        public String getJindawuliu() {
            return jindawuliu;
        }

        public void setJindawuliu(String jindawuliu) {
            this.jindawuliu = jindawuliu;
        }

        public String getJialidatong() {
            return jialidatong;
        }

        public void setJialidatong(String jialidatong) {
            this.jialidatong = jialidatong;
        }

        public String getJykd() {
            return jykd;
        }

        public void setJykd(String jykd) {
            this.jykd = jykd;
        }

        public String getKuaijiesudi() {
            return kuaijiesudi;
        }

        public void setKuaijiesudi(String kuaijiesudi) {
            this.kuaijiesudi = kuaijiesudi;
        }

        public String getLianb() {
            return lianb;
        }

        public void setLianb(String lianb) {
            this.lianb = lianb;
        }

        public String getLianhaowuliu() {
            return lianhaowuliu;
        }

        public void setLianhaowuliu(String lianhaowuliu) {
            this.lianhaowuliu = lianhaowuliu;
        }

        public String getLongbanwuliu() {
            return longbanwuliu;
        }

        public void setLongbanwuliu(String longbanwuliu) {
            this.longbanwuliu = longbanwuliu;
        }

        public String getLijisong() {
            return lijisong;
        }

        public void setLijisong(String lijisong) {
            this.lijisong = lijisong;
        }

        public String getLejiedi() {
            return lejiedi;
        }

        public void setLejiedi(String lejiedi) {
            this.lejiedi = lejiedi;
        }

        public String getMinghangkuaidi() {
            return minghangkuaidi;
        }

        public void setMinghangkuaidi(String minghangkuaidi) {
            this.minghangkuaidi = minghangkuaidi;
        }

        public String getMeiguokuaidi() {
            return meiguokuaidi;
        }

        public void setMeiguokuaidi(String meiguokuaidi) {
            this.meiguokuaidi = meiguokuaidi;
        }

        public String getMenduimen() {
            return menduimen;
        }

        public void setMenduimen(String menduimen) {
            this.menduimen = menduimen;
        }

        /**
         * Returns the stored reference; because String is immutable, a caller cannot alter the
         * held value through it and must call the setter to change it.
         */
        public String getOcs() {
            return ocs;
        }

        public void setOcs(String ocs) {
            this.ocs = ocs;
        }

        public String getPeisihuoyunkuaidi() {
            return peisihuoyunkuaidi;
        }

        public void setPeisihuoyunkuaidi(String peisihuoyunkuaidi) {
            this.peisihuoyunkuaidi = peisihuoyunkuaidi;
        }

        public String getQuanchenkuaidi() {
            return quanchenkuaidi;
        }

        public void setQuanchenkuaidi(String quanchenkuaidi) {
            this.quanchenkuaidi = quanchenkuaidi;
        }

        public String getQuanjitong() {
            return quanjitong;
        }

        public void setQuanjitong(String quanjitong) {
            this.quanjitong = quanjitong;
        }

        public String getQuanritongkuaidi() {
            return quanritongkuaidi;
        }

        public void setQuanritongkuaidi(String quanritongkuaidi) {
            this.quanritongkuaidi = quanritongkuaidi;
        }

        public String getQuanyikuaidi() {
            return quanyikuaidi;
        }

        public void setQuanyikuaidi(String quanyikuaidi) {
            this.quanyikuaidi = quanyikuaidi;
        }

        public String getRufengda() {
            return rufengda;
        }

        public void setRufengda(String rufengda) {
            this.rufengda = rufengda;
        }

        public String getSantaisudi() {
            return santaisudi;
        }

        public void setSantaisudi(String santaisudi) {
            this.santaisudi = santaisudi;
        }

        public String getShenghuiwuliu() {
            return shenghuiwuliu;
        }

        public void setShenghuiwuliu(String shenghuiwuliu) {
            this.shenghuiwuliu = shenghuiwuliu;
        }

        public String getSue() {
            return sue;
        }

        public void setSue(String sue) {
            this.sue = sue;
        }

        public String getShengfeng() {
            return shengfeng;
        }

        public void setShengfeng(String shengfeng) {
            this.shengfeng = shengfeng;
        }

        public String getSaiaodi() {
            return saiaodi;
        }

        public void setSaiaodi(String saiaodi) {
            this.saiaodi = saiaodi;
        }

        public String getTiandihuayu() {
            return tiandihuayu;
        }

        public void setTiandihuayu(String tiandihuayu) {
            this.tiandihuayu = tiandihuayu;
        }

        public String getTnt() {
            return tnt;
        }

        public void setTnt(String tnt) {
            this.tnt = tnt;
        }

        /**
         * ups and tnt are independent of each other. DataBean keeps no record of which properties
         * were set, so a caller that needs to know has to call each getter and test the result for
         * null.
         */
        public String getUps() {
            return ups;
        }

        public void setUps(String ups) {
            this.ups = ups;
        }

        public String getWanjiawuliu() {
            return wanjiawuliu;
        }

        public void setWanjiawuliu(String wanjiawuliu) {
            this.wanjiawuliu = wanjiawuliu;
        }

        public String getWenjiesudi() {
            return wenjiesudi;
        }

        public void setWenjiesudi(String wenjiesudi) {
            this.wenjiesudi = wenjiesudi;
        }

        public String getWuyuan() {
            return wuyuan;
        }

        public void setWuyuan(String wuyuan) {
            this.wuyuan = wuyuan;
        }

        public String getWxwl() {
            return wxwl;
        }

        public void setWxwl(String wxwl) {
            this.wxwl = wxwl;
        }

        public String getXinbangwuliu() {
            return xinbangwuliu;
        }

        public void setXinbangwuliu(String xinbangwuliu) {
            this.xinbangwuliu = xinbangwuliu;
        }

        public String getXinfengwuliu() {
            return xinfengwuliu;
        }

        public void setXinfengwuliu(String xinfengwuliu) {
            this.xinfengwuliu = xinfengwuliu;
        }

        public String getYafengsudi() {
            return yafengsudi;
        }

        public void setYafengsudi(String yafengsudi) {
            this.yafengsudi = yafengsudi;
        }

        public String getYibangwuliu() {
            return yibangwuliu;
        }

        public void setYibangwuliu(String yibangwuliu) {
            this.yibangwuliu = yibangwuliu;
        }

        public String getYoushuwuliu() {
            return youshuwuliu;
        }

        public void setYoushuwuliu(String youshuwuliu) {
            this.youshuwuliu = youshuwuliu;
        }

        public String getYouzhengguonei() {
            return youzhengguonei;
        }

        public void setYouzhengguonei(String youzhengguonei) {
            this.youzhengguonei = youzhengguonei;
        }

        /**
         * youzhengguonei and youzhengguoji differ only in their endings and are easy to swap; each
         * getter returns only its own field.
         */
        public String getYouzhengguoji() {
            return youzhengguoji;
        }

        public void setYouzhengguoji(String youzhengguoji) {
            this.youzhengguoji = youzhengguoji;
        }

        public String getYuanchengwuliu() {
            return yuanchengwuliu;
        }

        public void setYuanchengwuliu(String yuanchengwuliu) {
            this.yuanchengwuliu = yuanchengwuliu;
        }

        public String getYuanweifeng() {
            return yuanweifeng;
        }

        public void setYuanweifeng(String yuanweifeng) {
            this.yuanweifeng = yuanweifeng;
        }

        public String getYuanzhijiecheng() {
            return yuanzhijiecheng;
        }

        public void setYuanzhijiecheng(String yuanzhijiecheng) {
            this.yuanzhijiecheng = yuanzhijiecheng;
        }

        public String getYuntongkuaidi() {
            return yuntongkuaidi;
        }

        public void setYuntongkuaidi(String yuntongkuaidi) {
            this.yuntongkuaidi = yuntongkuaidi;
        }

        public String getYuefengwuliu() {
            return yuefengwuliu;
        }

        public void setYuefengwuliu(String yuefengwuliu) {
            this.yuefengwuliu = yuefengwuliu;
        }

        /**
         * yad is one of several short names here; the accessors share no state, so reading or
         * writing it touches nothing else.
         */
        public String getYad() {
            return yad;
        }

        public void setYad(String yad) {
            this.yad = yad;
        }

        public String getYinjiesudi() {
            return yinjiesudi;
        }

        public void setYinjiesudi(String yinjiesudi) {
            this.yinjiesudi = yinjiesudi;
        }

        public String getZhongtiekuaiyun() {
            return zhongtiekuaiyun;
        }

        public void setZhongtiekuaiyun(String zhongtiekuaiyun) {
            this.zhongtiekuaiyun = zhongtiekuaiyun;
        }

        public String getZhongyouwuliu() {
            return zhongyouwuliu;
        }

        public void setZhongyouwuliu(String zhongyouwuliu) {
            this.zhongyouwuliu = zhongyouwuliu;
        }

        public String getZhongxinda() {
            return zhongxinda;
        }

        public void setZhongxinda(String zhongxinda) {
            this.zhongxinda = zhongxinda;
        }

        /**
         * Last pair in the class. Adding a property means declaring a String field plus a get and
         * a set method whose names capitalize its first letter; otherwise bean-based property
         * access will not see it.
         */
        public String getZhimakaimen() {
            return zhimakaimen;
        }

        public void setZhimakaimen(String zhimakaimen) {
            this.zhimakaimen = zhimakaimen;
        }
    }
}
