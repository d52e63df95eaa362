package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Expedientes;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de expedientes.
 */
@Repository
public interface ExpedientesRepository extends JpaRepository<Expedientes, Long>, JpaSpecificationExecutor<Expedientes> {

	/** Expediente por su identificador de Trew@. */
	@Query("SELECT e FROM Expedientes e WHERE e.xExpe = :xExpe")
	Expedientes findExpedienteByXexpe(@Param("xExpe") Long xExpe);

	/** Descripciones de procedimiento distintas, ordenadas. */
	@Query("SELECT DISTINCT e.descripcionProcedimiento FROM Expedientes e WHERE e.descripcionProcedimiento IS NOT NULL ORDER BY e.descripcionProcedimiento")
	List<String> findAllProcedimientosBusqueda();

	/** Descripciones de fase distintas. */
	@Query("SELECT DISTINCT e.faseDescripcion FROM Expedientes e WHERE e.faseDescripcion IS NOT NULL")
	List<String> findAllFasesBusqueda();

	@Query("SELECT e FROM Expedientes e WHERE e.entidad.id = :idEntidad ORDER BY e.id")
	List<Expedientes> findExpedienteByEntidad(@Param("idEntidad") Long idEntidad);

	/** El primer expediente de la entidad. */
	@Query(value = "SELECT * FROM BO_TEXPEDIENTES WHERE FK_ENTIDAD = :idEntidad ORDER BY PK_EXPEDIENTE FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	Expedientes findOneExpedienteByEntidad(@Param("idEntidad") Long idEntidad);

	/** El expediente de la entidad modificado más recientemente. */
	@Query(value = "SELECT * FROM BO_TEXPEDIENTES WHERE FK_ENTIDAD = :idEntidad ORDER BY LAST_MODIFIED_DATE DESC NULLS LAST, PK_EXPEDIENTE DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	Expedientes findOneExpedienteByEntidadAndLastModifiedDate(@Param("idEntidad") Long idEntidad);

	/** El expediente con solicitud de la entidad modificado más recientemente. */
	@Query(value = "SELECT * FROM BO_TEXPEDIENTES WHERE FK_ENTIDAD = :idEntidad AND (FK_SOLICITUD_ENTIDAD IS NOT NULL OR FK_SOLICITUD_SOLI IS NOT NULL) ORDER BY LAST_MODIFIED_DATE DESC NULLS LAST, PK_EXPEDIENTE DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	Expedientes findOneExpedienteByEntidadAndSolicitudAndLastModifiedDate(@Param("idEntidad") Long idEntidad);

	/** El expediente con solicitud de la entidad modificado hace más tiempo. */
	@Query(value = "SELECT * FROM BO_TEXPEDIENTES WHERE FK_ENTIDAD = :idEntidad AND (FK_SOLICITUD_ENTIDAD IS NOT NULL OR FK_SOLICITUD_SOLI IS NOT NULL) ORDER BY LAST_MODIFIED_DATE ASC NULLS LAST, PK_EXPEDIENTE ASC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	Expedientes findOneExpedienteByEntidadAndSolicitudAndFirstModifiedDate(@Param("idEntidad") Long idEntidad);

	/** El último expediente de la solicitud. */
	@Query(value = "SELECT * FROM BO_TEXPEDIENTES WHERE FK_SOLICITUD_ENTIDAD = :idSolicitud OR FK_SOLICITUD_SOLI = :idSolicitud ORDER BY PK_EXPEDIENTE DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	Expedientes findOneSolicitudbyExpediente(@Param("idSolicitud") Long idSolicitud);
}
