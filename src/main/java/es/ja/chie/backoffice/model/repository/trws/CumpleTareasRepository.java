package es.ja.chie.backoffice.model.repository.trws;

import es.ja.chie.backoffice.model.entity.trws.CumpleTarea;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de las respuestas de los expedientes a las condiciones de sus tareas.
 */
@Repository
public interface CumpleTareasRepository extends JpaRepository<CumpleTarea, Long>, JpaSpecificationExecutor<CumpleTarea> {

	/** Respuestas del expediente (id del backoffice) a la tarea con esa etiqueta. */
	@Query("SELECT c FROM CumpleTarea c WHERE c.expediente.id = :idExpediente AND c.etiquetaTarea = :etiqueta ORDER BY c.id")
	List<CumpleTarea> findListByTareaByExpediente(@Param("idExpediente") Long idExpediente, @Param("etiqueta") String etiqueta);

	/** La última respuesta guardada del expediente. */
	@Query(value = "SELECT * FROM BO_TCUMPLE_TAREAS WHERE FK_EXPEDIENTE = :idExpediente ORDER BY PK_CUMPLE_TAREA DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	CumpleTarea findByExpediente(@Param("idExpediente") Long idExpediente);

	/** CUMPLE de la primera condición de la tarea de conformidad de la solicitud. */
	@Query(value = "SELECT CUMPLE FROM BO_TCUMPLE_TAREAS WHERE FK_EXPEDIENTE = :idExpediente AND ETIQUETA_TAREA LIKE 'CONFORMIDAD_SOLICITUD%' ORDER BY FK_CONDICION, PK_CUMPLE_TAREA DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	String findByExpedienteFirstConditionConformidadSolicitud(@Param("idExpediente") Long idExpediente);

	/** CUMPLE de la primera condición de la tarea de estudio de la documentación. */
	@Query(value = "SELECT CUMPLE FROM BO_TCUMPLE_TAREAS WHERE FK_EXPEDIENTE = :idExpediente AND ETIQUETA_TAREA LIKE 'ESTUDIO_DOCUMENTACION%' ORDER BY FK_CONDICION, PK_CUMPLE_TAREA DESC FETCH FIRST 1 ROWS ONLY", nativeQuery = true)
	String findByExpedienteFirstConditionEstudioDocumentacion(@Param("idExpediente") Long idExpediente);
}
