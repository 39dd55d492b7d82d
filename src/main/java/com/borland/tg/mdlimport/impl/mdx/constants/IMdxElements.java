/*
 * String codes used both as node types, compared with getType, and as property keys in MdxNode's
 * map. Most values are the constant's name in lowercase; TO has two letters, and RMS_LRF keeps
 * uppercase letters and a colon. MdxNode and MdxUtil read NAM, ISN, AGG, MLT, VSB, IIX and INX,
 * and MdxUtil's literal "ase" equals ASE.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

/**
 * Interface fields are implicitly public static final, so an implementing class can use these
 * codes without qualification.
 */
public interface IMdxElements {

    public static final String MDL = "mdl";
    public static final String PKX = "pkx";
    public static final String ART = "art";
    public static final String ACX = "acx";
    public static final String CLX = "clx";
    public static final String CMX = "cmx";
    public static final String ENX = "enx";
    public static final String IFX = "ifx";
    public static final String NDX = "ndx";
    public static final String SGX = "sgx";
    public static final String UCX = "ucx";
    public static final String AGX = "agx";
    public static final String CBX = "cbx";
    public static final String CIX = "cix";
    public static final String CNX = "cnx";
    public static final String NIX = "nix";
    public static final String OBX = "obx";
    public static final String SMX = "smx";
    public static final String DGX = "dgx";
    public static final String ATT = "att";
    public static final String ALG = "alg";
    public static final String ISA = "isa";
    /**
     * MdxNode.getName returns this property's value as text, or null when it is absent.
     */
    public static final String NAM = "nam"; // Name element
    public static final String PRS = "prs";
    public static final String CMS = "cms";
    public static final String PSS = "pss";
    public static final String KND = "knd";
    public static final String FNS = "fns";
    public static final String INS = "ins";
    public static final String SYN = "syn";
    public static final String ATV = "atv";
    public static final String DCS = "dcs";
    public static final String OFS = "ofs";
    public static final String SSX = "ssx";
    public static final String PRT = "prt";
    public static final String CLR = "clr";
    public static final String TYP = "typ";
    public static final String OPR = "opr";
    public static final String NOT = "not";
    public static final String TXT = "txt";
    public static final String CST = "cst";
    public static final String GRZ = "grz";
    public static final String RLZ = "rlz";
    public static final String DPN = "dpn";
    public static final String BND = "bnd";
    public static final String ASN = "asn";
    public static final String NOE = "noe";
    public static final String USG = "usg";
    public static final String FRP = "frp";
    public static final String ABS = "abs";
    public static final String IST = "ist";
    public static final String NTA = "nta";
    public static final String CNS = "cns";
    public static final String ELR = "elr";
    public static final String DPL = "dpl";
    public static final String IMP = "imp";
    public static final String ACC = "acc";
    public static final String INC = "inc";
    public static final String EXT = "ext";
    public static final String TRN = "trn";
    public static final String FRM = "frm";
    /**
     * Two letters long, unlike the three-letter codes around it.
     */
    public static final String TO = "to";
    public static final String PGV = "pgv";
    public static final String PST = "pst";
    public static final String MDR = "mdr";
    public static final String CNV = "cnv";
    public static final String FRV = "frv";
    public static final String TVW = "tvw";
    /**
     * MdxUtil selects association ends with the literal "ase", so changing this value alone would
     * not change that lookup.
     */
    public static final String ASE = "ase"; // Association end
    /**
     * Only presence matters: MdxUtil treats any stored value as navigable.
     */
    public static final String ISN = "isn"; // Is navigable
    /**
     * Compared with IMdxAggregationKind.AGGREGATION and COMPOSITION; any other value or none
     * counts as a plain end.
     */
    public static final String AGG = "agg"; // Aggregation
    /**
     * Copied unchanged into the client and supplier cardinality entries of MdxUtil's result map.
     */
    public static final String MLT = "mlt"; // Multiplicity
    public static final String SCS = "scs";
    public static final String ASC = "asc";
    public static final String LFL = "lfl";
    public static final String STM = "stm";
    public static final String RCE = "rce";
    public static final String SNE = "sne";
    public static final String LFN = "lfn";
    public static final String MSE = "mse";
    /**
     * Either IIX or INX as a node type makes MdxUtil.isSequenceDiagramBeginning return true.
     */
    public static final String IIX = "iix";
    public static final String INX = "inx";
    public static final String INO = "ino";
    public static final String CLO = "clo";
    public static final String ACT = "act";
    public static final String DSA = "dsa";
    public static final String CRA = "cra";
    public static final String RTA = "rta";
    public static final String PRM = "prm";
    public static final String TYE = "tye";
    public static final String TGD = "tgd";
    public static final String OTV = "otv";
    public static final String STV = "stv";
    public static final String ITV = "itv";
    public static final String NTV = "ntv";
    public static final String ETV = "etv";
    public static final String VAL = "val";
    /**
     * Passed as raw text to MappingUtil.getAssociationEndVisibility for each end.
     */
    public static final String VSB = "vsb";
    public static final String DSC = "dsc";
    public static final String OWS = "ows";
    public static final String ISL = "isl";
    public static final String CHN = "chn";
    public static final String DVE = "dve";
    public static final String STR = "str";
    public static final String TVS = "tvs";
    public static final String URL = "url";
    public static final String RWE = "rwe";
    public static final String ISS = "iss";
    public static final String IMI = "imi";
    public static final String GRC = "grc";
    public static final String LBL = "lbl";
    public static final String BDY = "bdy";
    public static final String ISC = "isc";
    public static final String SYS = "sys";
    public static final String STS = "sts";
    public static final String SST = "sst";
    public static final String STX = "stx";
    public static final String SBS = "sbs";
    public static final String CLL = "cll";
    public static final String BAS = "bas";
    public static final String GLA = "gla";
    public static final String DFN = "dfn";
    public static final String EVN = "evn";
    public static final String LCA = "lca";
    public static final String CLA = "cla";
    public static final String DAC = "dac";
    public static final String ENA = "ena";
    public static final String EXA = "exa";
    public static final String UNA = "una";
    public static final String BDL = "bdl";
    public static final String TRG = "trg";
    public static final String CLE = "cle";
    public static final String TMP = "tmp";
    public static final String MSS = "mss";
    public static final String LND = "lnd";
    public static final String SBM = "sbm";
    public static final String STT = "stt";
    public static final String ENL = "enl";
    public static final String DSN = "dsn";
    public static final String TGK = "tgk";
    public static final String TVL = "tvl";
    public static final String NMB = "nmb";
    public static final String BTV = "btv";
    public static final String UIC = "uic";
    public static final String STY = "sty";
    public static final String TGV = "tgv";
    public static final String CNC = "cnc";
    /**
     * The only value with uppercase letters and a colon, so it cannot equal any of the lowercase
     * codes.
     */
    public static final String RMS_LRF = "RMS:LRF";

}
