-- The workflow module's own tables. Multi-language columns hold JSON text ({"zh_CN":"..."}).
CREATE SEQUENCE IF NOT EXISTS seq_id START WITH 1000000000000000001;

CREATE TABLE IF NOT EXISTS t_wf_confcenter (fid BIGINT PRIMARY KEY, fkey VARCHAR(200), fvalue VARCHAR(100000));

-- design
CREATE TABLE IF NOT EXISTS t_wf_model (fid BIGINT PRIMARY KEY, fkey VARCHAR(200), fname VARCHAR(4000), ftype VARCHAR(50),
  fcategoryid BIGINT, fappid VARCHAR(50), fresourceid BIGINT);
CREATE TABLE IF NOT EXISTS t_wf_processcategory (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  fparentid BIGINT);
CREATE TABLE IF NOT EXISTS t_wf_resource (fid BIGINT PRIMARY KEY, fname VARCHAR(500), ftype VARCHAR(50), fdata VARCHAR(1000000));
CREATE TABLE IF NOT EXISTS t_wf_modeldatachangelog (fid BIGINT PRIMARY KEY, fprocdefid BIGINT);
CREATE TABLE IF NOT EXISTS t_wf_proctemplate (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  fdescription VARCHAR(4000), fentity_id VARCHAR(100), fidentification VARCHAR(100), forg_id BIGINT, fcategory_id BIGINT,
  fprocesstype VARCHAR(50), fpreset BOOLEAN, fstatus VARCHAR(20), fenable BOOLEAN, fparent_id BIGINT, fparentversion INT,
  flevel VARCHAR(10), fresourceid BIGINT);
CREATE TABLE IF NOT EXISTS t_wf_proctemplatecategory (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  fparent_id BIGINT);
CREATE TABLE IF NOT EXISTS t_wf_resrelation (fid BIGINT PRIMARY KEY, ftemplateid BIGINT, foriginaltemplateid BIGINT,
  fresourceid BIGINT, foriginalresourceid BIGINT, fmodifydate TIMESTAMP);

-- definitions
CREATE TABLE IF NOT EXISTS t_wf_processdefinition (fid BIGINT PRIMARY KEY, fkey VARCHAR(200), fname VARCHAR(4000), fversion INT,
  fentitynumber VARCHAR(100), ftype VARCHAR(50), fsuspensionstate INT, fresourceid BIGINT);
CREATE TABLE IF NOT EXISTS t_wf_processinfo (fid BIGINT PRIMARY KEY, fprocdefid BIGINT, fentitynumber VARCHAR(100),
  factivityid VARCHAR(100), factivityname VARCHAR(4000), factivitytype VARCHAR(100), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_dynconfscheme (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(4000),
  fprocdefid BIGINT, fentitynumber VARCHAR(100), fisdefault BOOLEAN);
CREATE TABLE IF NOT EXISTS t_wf_billsubjectmodel (fid BIGINT PRIMARY KEY, fentitynumber VARCHAR(100), fbiztraceno VARCHAR(1000));

-- runtime
CREATE TABLE IF NOT EXISTS t_wf_execution (fid BIGINT PRIMARY KEY, fprocessinstanceid BIGINT, fparentid BIGINT,
  fsuperexecutionid BIGINT, fprocessdefinitionid BIGINT, factivityid VARCHAR(100), factivityname VARCHAR(4000),
  fbusinesskey VARCHAR(100), fentitynumber VARCHAR(100), fisactive BOOLEAN, fisscope BOOLEAN, fisbillexecution BOOLEAN,
  feventname VARCHAR(100), fcurrenttaskid BIGINT, fpresentassignee VARCHAR(4000), fsuspensionstate INT);
CREATE TABLE IF NOT EXISTS t_wf_task (fid BIGINT PRIMARY KEY, fname VARCHAR(4000), fprocessinstanceid BIGINT,
  fprocessdefinitionid BIGINT, fexecutionid BIGINT, ftaskdefinitionkey VARCHAR(100), fbusinesskey VARCHAR(100),
  fentitynumber VARCHAR(100), fentityname VARCHAR(4000), fbillno VARCHAR(100), fcategory VARCHAR(100), fdisplay BOOLEAN,
  fparenttaskid BIGINT, fisbiztask BOOLEAN, fstartname VARCHAR(4000), fstartnameformat VARCHAR(4000), feventname VARCHAR(100),
  fsuspensionstate INT, fdecision VARCHAR(100), fopinion VARCHAR(4000), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_participant (fid BIGINT PRIMARY KEY, ftaskid BIGINT, fprocessinstanceid BIGINT, fuserid BIGINT,
  fownerid BIGINT, ftype VARCHAR(50), fispublic BOOLEAN, fusername VARCHAR(4000), fusernameformatter VARCHAR(4000),
  ftrustname VARCHAR(4000), fparenttaskid BIGINT, fdelegateid BIGINT, fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_taskhandlelog (fid BIGINT PRIMARY KEY, ftaskid BIGINT, ftype VARCHAR(50), fownerid BIGINT,
  fassigneeid BIGINT, fnote VARCHAR(4000), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_circulaterelation (fid BIGINT PRIMARY KEY, factinstid BIGINT, fentitynumber VARCHAR(100),
  fbusinesskey VARCHAR(100), fsourceentitynumber VARCHAR(100), fsourcebusinesskey VARCHAR(100), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_variable (fid BIGINT PRIMARY KEY, fprocessinstanceid BIGINT, fname VARCHAR(200),
  fvalue VARCHAR(100000));
CREATE TABLE IF NOT EXISTS t_wf_delegatesetting (fid BIGINT PRIMARY KEY, fassignorid BIGINT, ftrusteeid BIGINT,
  fscope VARCHAR(10), fentrabillid VARCHAR(100), fstarttime TIMESTAMP, fendtime TIMESTAMP, fsendmsgtoassignor BOOLEAN,
  freceivetodotask BOOLEAN, fstatus VARCHAR(10), fenable BOOLEAN, fsource VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_wf_administrator (fid BIGINT PRIMARY KEY, fuserid BIGINT, fstatus CHAR(1));
CREATE TABLE IF NOT EXISTS t_wf_idempotent (fid BIGINT PRIMARY KEY, fxid VARCHAR(500), foperation VARCHAR(100),
  fbusinesskey VARCHAR(100), fprocessinstanceid BIGINT, fstate VARCHAR(20), fresult VARCHAR(1000000), ferrorstack VARCHAR(100000),
  factinstid BIGINT, fscene VARCHAR(100), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_msglog (fid BIGINT PRIMARY KEY, ftaskid BIGINT, frootjobid BIGINT, fjobid BIGINT,
  fstate VARCHAR(20), fretries INT, fmodifydate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_secuserrepeat (fid BIGINT PRIMARY KEY, ftruename VARCHAR(200), flocaleid VARCHAR(20));

-- history
CREATE TABLE IF NOT EXISTS t_wf_hiprocinst (fid BIGINT PRIMARY KEY, fbusinesskey VARCHAR(100), fentitynumber VARCHAR(100),
  fendtime TIMESTAMP, fstate VARCHAR(50), fdeletereason VARCHAR(4000));
CREATE TABLE IF NOT EXISTS t_wf_hiactinst (fid BIGINT PRIMARY KEY, fprocessinstanceid BIGINT, fexecutionid BIGINT,
  factivitytype VARCHAR(100), fbusinesskey VARCHAR(100), fentitynumber VARCHAR(100), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_hitaskinst (fid BIGINT PRIMARY KEY, fname VARCHAR(4000), fprocessinstanceid BIGINT,
  fprocessdefinitionid BIGINT, ftaskdefinitionkey VARCHAR(100), fbillno VARCHAR(100), fcategory VARCHAR(100), fhandlerid BIGINT,
  fdecision VARCHAR(100), fopinion VARCHAR(4000), fpresentassignee VARCHAR(4000), fdeletereason VARCHAR(4000),
  fparenttaskid BIGINT, fendtime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_hicomment (fid BIGINT PRIMARY KEY, ftaskid BIGINT, fprocessinstanceid BIGINT, fuserid BIGINT,
  fownerid BIGINT, fusername VARCHAR(4000), ftype VARCHAR(50), fmessage VARCHAR(4000), fdecision VARCHAR(100),
  fispublic BOOLEAN, fgroupid BIGINT, factivityname VARCHAR(4000), fpresentassignee VARCHAR(4000), ftime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_hiparticipant (fid BIGINT PRIMARY KEY, ftaskid BIGINT, fuserid BIGINT, fownerid BIGINT,
  ftype VARCHAR(50), fusername VARCHAR(4000), fusernameformatter VARCHAR(4000), ftrustname VARCHAR(4000));
CREATE TABLE IF NOT EXISTS t_wf_hiattachment (fid BIGINT PRIMARY KEY, ftaskid BIGINT, fuserid BIGINT, furlid VARCHAR(100),
  fname VARCHAR(4000));
CREATE TABLE IF NOT EXISTS t_wf_hivariable (fid BIGINT PRIMARY KEY, fprocessinstanceid BIGINT, fname VARCHAR(200),
  fvalue VARCHAR(100000));
CREATE TABLE IF NOT EXISTS t_wf_hidelegatesetting (fid BIGINT PRIMARY KEY, fdelegateid BIGINT, fassignorid BIGINT,
  ftrusteeid BIGINT, fscope VARCHAR(10), fentrabillid VARCHAR(100), fstarttime TIMESTAMP, fendtime TIMESTAMP,
  fsendmsgtoassignor BOOLEAN, freceivetodotask BOOLEAN, fstatus VARCHAR(10), fsource VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_wf_hiconditioninst (fid BIGINT PRIMARY KEY, fbusinesskey VARCHAR(100));

-- jobs
CREATE TABLE IF NOT EXISTS t_wf_jobrecord (fid BIGINT PRIMARY KEY, fjobtype VARCHAR(50), fhandlertype VARCHAR(100),
  fjobhandlerconfiguration VARCHAR(100000), fretries INT, fexecutionid BIGINT, fprocessinstanceid BIGINT,
  fprocessdefinitionid BIGINT, fbusinesskey VARCHAR(100), fentitynumber VARCHAR(100), felementid VARCHAR(100),
  foperation VARCHAR(100), fexceptionmessage VARCHAR(100000), fstate VARCHAR(20), frootjobid BIGINT,
  flockexpirationtime TIMESTAMP, fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_hijobrecord (fid BIGINT PRIMARY KEY, fhandlertype VARCHAR(100), fbusinesskey VARCHAR(100),
  fstate VARCHAR(20), flockexpirationtime TIMESTAMP, fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_failedjob (fid BIGINT PRIMARY KEY, fjobtype VARCHAR(50), fjobhandlertype VARCHAR(100),
  fjobhandlerconfiguration VARCHAR(100000), fretries INT, fexecutionid BIGINT, fprocessinstanceid BIGINT,
  fprocessdefinitionid BIGINT, fbusinesskey VARCHAR(100), fentitynumber VARCHAR(100), felementid VARCHAR(100),
  foperation VARCHAR(100), fexceptionmessage VARCHAR(100000), frootjobid BIGINT, foccurrencetime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_wf_failedjob_l (fpkid BIGINT PRIMARY KEY, fid BIGINT, flocaleid VARCHAR(20));
CREATE TABLE IF NOT EXISTS t_wf_deadletterjob (fid BIGINT PRIMARY KEY, fjobtype VARCHAR(50), fjobhandlertype VARCHAR(100),
  fjobhandlerconfiguration VARCHAR(100000), fretries INT, fexecutionid BIGINT, fprocessinstanceid BIGINT,
  fprocessdefinitionid BIGINT, fbusinesskey VARCHAR(100), fentitynumber VARCHAR(100), felementid VARCHAR(100),
  foperation VARCHAR(100), fexceptionstackmessage VARCHAR(100000));
CREATE TABLE IF NOT EXISTS t_wf_evtlog (fid BIGINT PRIMARY KEY, fprocinstid BIGINT DEFAULT 0, fjobtype VARCHAR(100),
  fbusinesskey VARCHAR(100), feventnumber VARCHAR(200), fdata VARCHAR(100000), ftimestamp TIMESTAMP);

-- event centre
CREATE TABLE IF NOT EXISTS t_evt_jobrecord (fid BIGINT PRIMARY KEY, feventnumber VARCHAR(200), fstate VARCHAR(20),
  fparams VARCHAR(100000), fcreatedate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_evt_log (fid BIGINT PRIMARY KEY, fjobid BIGINT, fcreatedate TIMESTAMP);
