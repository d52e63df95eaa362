package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.DefectoDocumento;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de defectos de documentos.
 */
@Repository
public interface DefectoDocumentoRepository extends JpaRepository<DefectoDocumento, Long>, JpaSpecificationExecutor<DefectoDocumento> {

	/** Defectos de los documentos permitidos del expediente. */
	@Query("SELECT d FROM DefectoDocumento d WHERE d.documentoPermitido.expediente.id = :idExpediente ORDER BY d.id")
	List<DefectoDocumento> findDefectoDocByExpediente(@Param("idExpediente") Long idExpediente);

	/**
	 * "tipo de documento,descripción del defecto" de cada defecto incluido y no eliminado de los
	 * documentos permitidos del expediente.
	 */
	@Query("SELECT CONCAT(CONCAT(COALESCE(dp.tipoDocumento, ''), ','), COALESCE(d.descripcion, '')) FROM DefectoDocumento d "
			+ "JOIN d.documentoPermitido dp WHERE dp.expediente.id = :idExpediente AND UPPER(d.incluir) = 'S' "
			+ "AND d.estado <> 'EL' ORDER BY dp.id, d.id")
	List<String> relacionDocumentoPerAndDefectoDoc(@Param("idExpediente") Long idExpediente);
}
